package com.didi.common.map;

/**
 * The map providers a map view can be built on; DidiMapCreateProviderFactory finds the adapter
 * registered for each.
 */
public enum MapVendor {
    DIDI,
    GOOGLE,
    AMAP,
    TENCENT,
    /** The DiDi map alone (no other vendor's map to switch to); it navigates as DIDI does. */
    DMAP_ONLY,
    EMPTY_MAP
}
