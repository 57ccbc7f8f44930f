package com.didi.unifylogin.utils;

import android.content.Context;

/**
 * The screen's measures the login pages size their views by.
 */
public class LoginDisplayMetrics {

    /** The side margins of a page's content, in dp. */
    private static final int PAGE_MARGIN_DP = 24;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The width a page's content has on a screen {@code screenWidth} pixels wide. */
    public static int getAdaptWidth(Context context, int screenWidth) {
        return Math.max(0, screenWidth - (int) (2 * PAGE_MARGIN_DP * getDensity(context)));
    }
}
