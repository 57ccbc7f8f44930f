package com.didi.hummerx.bundle.utils;

import android.util.Log;

/**
 * The bundle loader's debug log.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
