package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

/**
 * The Omega SDK's own log lines, under one tag.
 */
public class OLog {
    private static final String TAG = "OmegaSDK";

    private OLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
