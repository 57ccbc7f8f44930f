package com.mivalio.alvilix.driver.common;

/** Flags of the older version's pages that other parts of the app read while they are set. */
public final class AppGlobals {

    /** True while the cancelled order's web page is open (resumed at least once, not destroyed). */
    public static volatile boolean isDiscardOrderPageShowing;

    private AppGlobals() {
    }
}
