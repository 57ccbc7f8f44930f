package com.didi.map.hawaii;

/**
 * The driver's side of the shared route display (SCTX): the navigations a driver may drive with,
 * and whether a shared display is on, which the SCTX navigationer checks before it zooms to what
 * is left of the route.
 */
public class DidiSCTXRouteDriver {

    /** Set while a shared route display is on; nothing in this program opens one. */
    public static volatile boolean mIsSctxed;

    /** A map vendor's navigation inside the app (NATIVE), or its own navigation app (THIRD). */
    public enum DriverNavType {
        AMAP_NATIVE,
        AMAP_THIRD,
        BAIDU_THIRD,
        SOSO_NATIVE,
        SOSO_THIRD,
        DIDI_NATIVE
    }
}
