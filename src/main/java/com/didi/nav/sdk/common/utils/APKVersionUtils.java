/*
 * Static helpers that hand back, unchanged, the integer and the string returned by two WsgSecInfo
 * calls.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 获取APK版本信息的工具类
 */
public class APKVersionUtils {

    /**
     * 获取APK的整型版本号
     */
    public static int getVersionCode(Context c) {
        return WsgSecInfo.l();
    }

    /**
     * 获取APK的文本版本号
     */
    public static String getVersionName(Context c) {
        return WsgSecInfo.p();
    }

}
