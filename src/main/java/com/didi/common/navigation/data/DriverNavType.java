package com.didi.common.navigation.data;

/** Which navigation the driver drives with: a map vendor's own navigation in the app, or a third-party navigation app. */
public enum DriverNavType {
    AMAP_NATIVE,
    AMAP_THIRD,
    BAIDU_THIRD,
    SOSO_NATIVE,
    SOSO_THIRD,
    DIDI_NATIVE
}
