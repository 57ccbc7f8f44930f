package com.didi.map.common.utils;

import android.content.Context;
import android.os.Looper;

/** Screen density and thread helpers for the map's drawing code. */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dip2px(Context context, float dip) {
        return dip * getDensity(context);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
