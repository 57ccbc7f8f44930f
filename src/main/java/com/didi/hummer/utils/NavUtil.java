package com.didi.hummer.utils;

import android.content.Context;

/**
 * The system navigation bar.
 */
public class NavUtil {

    /** The navigation bar's height in pixels; 0 when the system names none. */
    public static int b(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
