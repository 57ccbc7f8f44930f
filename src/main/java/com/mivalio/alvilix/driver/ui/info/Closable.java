package com.mivalio.alvilix.driver.ui.info;

/**
 * Something that can be closed once and tells whether it is still open.
 */
public interface Closable {

    void close();

    boolean isAlive();
}
