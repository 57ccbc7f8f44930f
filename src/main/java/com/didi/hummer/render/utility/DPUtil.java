package com.didi.hummer.render.utility;

import android.content.Context;

/**
 * Converts between dp, the unit script sizes are given in, and pixels.
 */
public class DPUtil {

    /** dp to pixels. */
    public static float a(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels. */
    public static int a(Context context, int dp) {
        return (int) a(context, (float) dp);
    }

    /** Pixels to dp. */
    public static float c(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Pixels to whole dp, rounded. */
    public static int d(Context context, float px) {
        return Math.round(c(context, px));
    }
}
