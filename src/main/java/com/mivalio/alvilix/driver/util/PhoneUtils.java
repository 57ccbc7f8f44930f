package com.mivalio.alvilix.driver.util;

import android.os.Build;

/**
 * Facts of the phone that the older version reads.
 */
public class PhoneUtils {

    /** Locations tell whether a mock provider made them from Android 4.3 (JELLY_BEAN_MR2) on. */
    public static boolean isMockProviderSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
