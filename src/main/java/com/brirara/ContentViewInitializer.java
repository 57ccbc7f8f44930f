package com.brirara;

/**
 * A screen that sets its own content view.
 */
public interface ContentViewInitializer {
    void initContentView();
}
