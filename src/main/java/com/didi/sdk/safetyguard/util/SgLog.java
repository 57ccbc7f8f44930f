package com.didi.sdk.safetyguard.util;

import android.util.Log;

/**
 * The safety guard's log: every line goes to logcat under the module's tag, prefixed with the
 * caller's tag.
 */
public final class SgLog {

    private static final String TAG = "SafetyGuard";

    private SgLog() {
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(TAG, tag + ": " + message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + ": " + message, throwable);
    }
}
