package com.didichuxing.apollo.sdk.log;

import android.util.Log;

/**
 * Debug log of the toggle SDK.
 */
public class LogUtils {

    private static final String TAG = "apollo";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
