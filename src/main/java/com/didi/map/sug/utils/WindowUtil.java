package com.didi.map.sug.utils;

import android.content.Context;

/** The size of the window the sug dialogs show in. */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** The width of the screen in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
