/*
 * String constants that name navigation engine sources, split into third-party and native kinds;
 * nothing here maps or validates them.
 */
package com.didi.nav.sdk.common.data;

public class DiDiNavType {

    // 高德三方
    public static final String AMAP_THIRD = "amap-third";

    // 腾讯三方
    public static final String SOSO_THIRD = "soso-third";

    // 百度三方
    public static final String BAIDU_THIRD = "baidu-third";

    // 腾讯原生
    public static final String SOSO_NATIVE = "soso-native";

    // 高德原生
    public static final String AMAP_NATIVE = "amap-native";

    // 滴滴原生
    public static final String DIDI_NATIVE = "didi-native";

}
