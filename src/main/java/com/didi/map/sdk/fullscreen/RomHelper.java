package com.didi.map.sdk.fullscreen;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which ROM the phone runs: the maker's name in lower case, and the ROM's system properties, read
 * through android.os.SystemProperties (hidden API, so by reflection).
 */
public class RomHelper {

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * The property's value, or "" when it is unset or cannot be read.
     */
    public static String getSystemProperties(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI sets the given property (ro.miui.notch) to 1 on phones whose screen has a notch.
     */
    public static boolean isXiaomiConcaveScreen(String key) {
        return "1".equals(getSystemProperties(key));
    }
}
