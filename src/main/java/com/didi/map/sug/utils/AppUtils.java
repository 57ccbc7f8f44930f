/*
 * Thin static facade over DeviceUtil for the app's version name, its version code as a decimal
 * string, and the IMEI, plus the OS release string.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public class AppUtils {
    public static String getCurrentVersion(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    public static String getCurrentVersionCode(Context context) {
        return String.valueOf(DeviceUtil.getVersionCode(context));
    }

    public static String getIMEI(Context context) {
        return DeviceUtil.getIMEI(context);
    }

    /**
     * This is the release label such as "13", not the numeric API level held in
     * Build.VERSION.SDK_INT.
     */
    public static String getSystemSDKName() {
        return Build.VERSION.RELEASE;
    }
    
    public static Typeface getFont() {
        return null;
    }
}
