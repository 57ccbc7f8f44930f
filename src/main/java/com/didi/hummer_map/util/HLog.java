/*
 * Thin wrappers over android.util.Log at five levels: the plain methods log under the fixed tag
 * "HMLog", the WithTag variants under a tag the caller passes in, and each returns the int that
 * Log itself returns without change. Keeping the default tag in one constant lets all map log
 * lines share it.
 */
package com.didi.hummer_map.util;

import android.util.Log;

public final class HLog {

    public final static String TAG = "HMLog";

    public static int info(String msg) {
        return Log.i(TAG, msg);
    }

    public static int infoWithTag(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int debug(String msg) {
        return Log.d(TAG, msg);
    }

    public static int debugWithTag(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int verbose(String msg) {
        return Log.v(TAG, msg);
    }

    public static int verboseWithTag(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int warn(String msg) {
        return Log.w(TAG, msg);
    }

    public static int warnWithTag(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int error(String msg) {
        return Log.e(TAG, msg);
    }

    public static int errorWithTag(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
