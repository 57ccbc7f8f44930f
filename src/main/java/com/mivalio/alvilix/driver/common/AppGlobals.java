package com.mivalio.alvilix.driver.common;

/** Flags of the older version's pages that other parts of the app read while they are set. */
public final class AppGlobals {

    /** True while the cancelled order's web page is open (resumed at least once, not destroyed). */
    public static volatile boolean isDiscardOrderPageShowing;

    /** True while the driver fills an order's service record (no page sets it). */
    public static volatile boolean isFillingRecord;

    /** True while new orders are not to be shown (no page sets it). */
    public static volatile boolean ignoreNewOrder;

    /** True while the audit page has the camera open for a photo. */
    public static volatile boolean cameraFlag;

    private AppGlobals() {
    }
}
