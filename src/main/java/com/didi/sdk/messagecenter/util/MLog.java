package com.didi.sdk.messagecenter.util;

import android.util.Log;

/**
 * The message center's log: every line goes to logcat under one tag, so a push can be followed
 * from arrival through interception to dispatch.
 */
public final class MLog {

    private static final String TAG = "MessageCenter";

    private MLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
