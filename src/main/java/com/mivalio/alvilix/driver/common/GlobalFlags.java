package com.mivalio.alvilix.driver.common;

/** Flags that several pages of the older version read while one flow runs. */
public final class GlobalFlags {

    /** Set while the driver's discard of an order is on its way: no order page opens meanwhile. */
    public static volatile boolean isDiscardingOrder;

    private GlobalFlags() {
    }
}
