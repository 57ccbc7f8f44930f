package com.didi.hummer.utils;

import android.content.Context;

/**
 * The system status bar.
 */
public class BarUtils {

    /** The status bar's height in pixels; 0 when the system names none. */
    public static int c(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
