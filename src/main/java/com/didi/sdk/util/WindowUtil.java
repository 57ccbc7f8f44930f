package com.didi.sdk.util;

import android.content.Context;

/**
 * Sizes of the window that the app draws in.
 */
public class WindowUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels of a length in dip on this context's screen. */
    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
