package com.didi.sdk.util;

import android.content.Context;

/**
 * Sizes of the window that the app draws in.
 */
public class WindowUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
