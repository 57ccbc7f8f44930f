package com.didi.payment.base.utils;

import android.util.Log;

/**
 * Payment log lines: each one names the module group (tag), the class or feature inside it
 * (module) and a message, and goes to the Android log under "tag-module".
 * The one-letter names are the level calls that the Hummer bridge uses:
 * b debug, d error, f info, i trace, j warn.
 */
public class PayLogUtils {

    private static String tagOf(String tag, String module) {
        return tag + "-" + module;
    }

    public static void log(String tag, String module, String msg) {
        info(tag, module, msg);
    }

    public static void trace(String tag, String module, String msg) {
        Log.v(tagOf(tag, module), String.valueOf(msg));
    }

    public static void debug(String tag, String module, String msg) {
        Log.d(tagOf(tag, module), String.valueOf(msg));
    }

    public static void info(String tag, String module, String msg) {
        Log.i(tagOf(tag, module), String.valueOf(msg));
    }

    public static void warn(String tag, String module, String msg) {
        Log.w(tagOf(tag, module), String.valueOf(msg));
    }

    public static void error(String tag, String module, String msg) {
        Log.e(tagOf(tag, module), String.valueOf(msg));
    }

    public static void error(String tag, String module, String msg, Throwable t) {
        Log.e(tagOf(tag, module), String.valueOf(msg), t);
    }

    public static void b(String tag, String module, String msg) {
        debug(tag, module, msg);
    }

    public static void d(String tag, String module, String msg) {
        error(tag, module, msg);
    }

    public static void f(String tag, String module, String msg) {
        info(tag, module, msg);
    }

    public static void i(String tag, String module, String msg) {
        trace(tag, module, msg);
    }

    public static void j(String tag, String module, String msg) {
        warn(tag, module, msg);
    }
}
