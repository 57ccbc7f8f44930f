package com.didichuxing.alphaonesdk.utils;

import android.util.Log;

/**
 * Log of the face SDK, under the tag "AlphaOnesdk" unless a tag is given.
 */
public class AFLog {

    public static final String TAG = "AlphaOnesdk";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
