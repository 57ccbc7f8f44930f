package com.didi.safety.onesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helper of the one-SDK detect views: the short-screen test that makes them compact their
 * layout.
 */
public class DisplayUtils {

    /**
     * True on a short screen: one whose long side is at most 16:9 of its short side, where the
     * detect views move their mask and cards up to fit.
     */
    public static boolean k(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        int shortSide = Math.min(metrics.heightPixels, metrics.widthPixels);
        return longSide * 9 <= shortSide * 16;
    }
}
