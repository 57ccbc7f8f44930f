/*
 * Logging facade: the single-argument overloads use the tag SecurityChecker, and e(tag, message)
 * forwards a null throwable. Every call therefore ends in a tag-taking method, each of which only
 * calls Utils.isLogEnabled() and discards its result.
 */
package com.didichuxing.tracklib.util;

/**
 * 日志工具
 */

public class L {
    private static final String TAG = "SecurityChecker";

    public static void v(String message) {
        v(TAG, message);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void v(String tag, String message) {
        Utils.isLogEnabled();
    }

    public static void d(String tag, String message) {
        Utils.isLogEnabled();
    }

    public static void i(String tag, String message) {
        Utils.isLogEnabled();
    }

    public static void e(String tag, String message, Throwable throwable) {
        Utils.isLogEnabled();
    }
}
