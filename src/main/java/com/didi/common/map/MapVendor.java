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
    EMPTY_MAP
}
