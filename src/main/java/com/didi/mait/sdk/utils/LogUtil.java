package com.didi.mait.sdk.utils;

import android.util.Log;

/**
 * The SDK's log lines, all under one "Mait" prefix so they can be filtered together.
 */
public class LogUtil {

    public static final String PREFIX = "Mait-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void logWarnWithTrace(String tag, String msg, Throwable e) {
        Log.w(PREFIX + tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(PREFIX + tag, msg, e);
    }
}
