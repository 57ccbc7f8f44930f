/*
 * Writes debug messages to logcat under one fixed tag. The switch is a constant true, so every
 * message is logged.
 */
package com.didi.onehybrid.log;

import android.util.Log;

public class Hlog {

    // debug log开关
    private final static boolean debugEnabled = true;

    private final static String logTag = "Hybrid-Tag";


    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(logTag, message);
        }
    }
}
