package com.didi.hummerx.utils;

import android.util.Log;

/**
 * Hummerx's verbose log.
 */
public class LogUtil {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
