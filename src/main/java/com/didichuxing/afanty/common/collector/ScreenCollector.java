package com.didichuxing.afanty.common.collector;

import android.content.Context;
import android.util.DisplayMetrics;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

/** The device's screen, as a record reports it. */
public class ScreenCollector {

    /** Width x height in pixels, e.g. "1080x1920"; "0x0" without the app. */
    public static String getScreenSize() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? "0x0" : metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The density and dots per inch, e.g. "density=2.0,dpi=320"; "" without the app. */
    public static String getScreenInfo() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? "" : "density=" + metrics.density + ",dpi=" + metrics.densityDpi;
    }

    private static DisplayMetrics metrics() {
        Context context = SwarmUtil.getApplication();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
