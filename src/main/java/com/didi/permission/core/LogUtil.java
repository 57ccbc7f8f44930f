package com.didi.permission.core;

import android.util.Log;

/**
 * The permission core's log, which the IM SDK writes its database cipher state to as well.
 */
public final class LogUtil {

    private static final String TAG = "PermissionCore";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
