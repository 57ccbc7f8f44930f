/*
 * Maps Android-style level calls onto one shared logger, which is created once in the static
 * initializer. Each message is formatted as "[tag] msg". The `Throwable` overloads append the
 * stack trace as text.
 */
package com.didi.hummerx.internal.didimap.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {

    private static final boolean DEBUG = false;

    private static Logger logger;

    static {
        logger = LoggerFactory.getLogger("hummerxi_map");
    }

    //Low to high -- V < D < I < W < E < Wtf
    public static void d(String tag, String msg) {
        logger.debug("[%s] %s", tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.error("[%s] %s", tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.info("[%s] %s", tag, msg);
    }

    public static void v(String tag, String msg) {
        logger.trace("[%s] %s", tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.warn("[%s] %s", tag, msg);
    }

    /**
     * `wtf` writes nothing.
     */
    public static void wtf(String tag, String msg) {
    }

    /**
     * The stack trace is converted to a string with `Log.getStackTraceString` and passed as the
     * third format argument.
     */
    public static void e(String tag, String msg, Throwable e) {
        logger.error("[%s] %s, %s", tag, msg, Log.getStackTraceString(e));
    }

    public static void w(String tag, String msg, Throwable e) {
        logger.warn("[%s] %s, %s", tag, msg, Log.getStackTraceString(e));
    }
}
