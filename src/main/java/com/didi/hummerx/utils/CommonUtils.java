/*
 * Reads the default display's width and height on first request and caches both in static fields.
 * Either getter fills both fields, so after one call the other getter returns the cached value
 * without querying WindowManager. The values stay as first read for the life of the process.
 */
package com.didi.hummerx.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 公共小工具类
 */
public class CommonUtils {
    /**
     * Both fields are null until either getter runs.
     */
    private static Integer sScreenWidth = null;
    private static Integer sScreenHeight = null;

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (sScreenHeight != null) {
            return sScreenHeight;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = manager.getDefaultDisplay().getWidth();
        sScreenHeight = manager.getDefaultDisplay().getHeight();
        return sScreenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (sScreenWidth != null) {
            return sScreenWidth;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = manager.getDefaultDisplay().getWidth();
        sScreenHeight = manager.getDefaultDisplay().getHeight();
        return sScreenWidth;
    }
}
