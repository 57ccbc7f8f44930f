/*
 * Reports two display traits from a Context: a large screen when the smallest screen width is at
 * least 600 dp, and a foldable device when either of two vendor system features is declared. Any
 * error, including a missing configuration, reports false.
 */
package com.didi.safety.onesdk.util;

import android.content.Context;
import android.content.res.Configuration;

public class FoldableUtils {
    public static boolean isLargeScreen(Context context) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration == null) {
                return false;
            }
            if (configuration.smallestScreenWidthDp >= 600) {
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean isFoldable(Context context) {
        try {
            if (context.getPackageManager().hasSystemFeature("com.samsung.android.hardware.display.foldable") || context.getPackageManager().hasSystemFeature("com.microsoft.device.doublelayer")) {
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }
}
