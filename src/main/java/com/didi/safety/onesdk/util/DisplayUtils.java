package com.didi.safety.onesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers of the one-SDK detect views: the short-screen test that makes them compact their
 * layout, dp to px and the status bar height (the last two hand on to the base SDK's DisplayUtils).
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

    /** Dp to px, rounded to the nearest pixel. */
    public static int a(Context context, float dp) {
        return com.didichuxing.dfbasesdk.utils.DisplayUtils.dpToPx(context, dp);
    }

    /** Status bar height in px, 0 when the system does not give one. */
    public static int g(Context context) {
        return com.didichuxing.dfbasesdk.utils.DisplayUtils.getStatusBarHeight(context);
    }
}
