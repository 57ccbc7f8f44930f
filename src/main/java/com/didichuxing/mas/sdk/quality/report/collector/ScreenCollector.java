/*
 * Reports the screen size in pixels as "widthxheight" from appContext's display metrics. If
 * setContext was not called, the exception is swallowed and the result is "0x0".
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

@SuppressLint("NewApi")
public class ScreenCollector {

    public static Context appContext = null;

    public static void setContext(Context appContext1) {
        appContext = appContext1;
    }

    public static String getScreenSize() {
        int width = 0;
        int height = 0;
        try {
            final DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        } catch (Exception ignore) {
        }
        // For example, 1080 by 2340 pixels gives "1080x2340".
        return width + "x" + height;
    }
}
