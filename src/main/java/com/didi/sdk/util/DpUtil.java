package com.didi.sdk.util;

import android.content.Context;

/**
 * Converts lengths in dp to whole pixels on the given context's screen.
 */
public class DpUtil {

    /** Pixels of a length in dp, rounded to the nearest whole pixel. */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
