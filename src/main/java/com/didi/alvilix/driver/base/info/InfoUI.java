/*
 * A screen handle: isAlive reports liveness, and finish asks the screen to close.
 */
package com.didi.alvilix.driver.base.info;

public interface InfoUI {

    boolean isAlive();

    void finish();
}
