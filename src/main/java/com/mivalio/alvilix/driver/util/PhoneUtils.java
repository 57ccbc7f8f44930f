package com.mivalio.alvilix.driver.util;

import android.os.Build;

import java.io.File;

/**
 * Facts of the phone that the older version reads.
 */
public class PhoneUtils {

    /** Locations tell whether a mock provider made them from Android 4.3 (JELLY_BEAN_MR2) on. */
    public static boolean isMockProviderSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /** True when an su binary stands in one of the places rooted phones put it. */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
