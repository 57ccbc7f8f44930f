package com.didi.hummer2.compact.utils;

import android.util.Log;

/**
 * The compat layer's log: warnings always, debug lines only while debugEnabled is on (the
 * compat config's debug switch turns it on).
 */
public class HMPLog {

    public static boolean debugEnabled;

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
