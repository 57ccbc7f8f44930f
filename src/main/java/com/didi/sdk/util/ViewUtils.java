package com.didi.sdk.util;

import android.content.Context;

/**
 * View measures of the screen.
 */
public class ViewUtils {

    /** The system status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
