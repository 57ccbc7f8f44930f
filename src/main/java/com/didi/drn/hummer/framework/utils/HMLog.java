package com.didi.drn.hummer.framework.utils;

import android.util.Log;

/**
 * Log of the Hummer DRN framework.
 */
public class HMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
