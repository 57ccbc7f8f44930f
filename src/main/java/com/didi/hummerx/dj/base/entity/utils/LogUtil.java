/*
 * Forwards tagged log calls to one shared Logger named hummerxi_dj, and each entry is formatted as
 * [tag] message. The methods v, d, i, w and e map to trace, debug, info, warn and error.
 */
package com.didi.hummerx.dj.base.entity.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {
    private static final boolean DEBUG = false;
    private static Logger logger = LoggerFactory.getLogger("hummerxi_dj");

    public static void v(String t, String message) {
        logger.trace("[%s] %s", t, message);
    }

    public static void d(String t, String message) {
        logger.debug("[%s] %s", t, message);
    }


    public static void w(String t, String message) {
        logger.warn("[%s] %s", t, message);
    }

    public static void i(String t, String message) {
        logger.info("[%s] %s", t, message);
    }

    public static void e(String t, String message) {
        logger.error("[%s] %s", t, message);
    }

    public static void wtf(String t, String message) {
    }

    /**
     * The Throwable overloads add the full stack trace text from Log.getStackTraceString after a
     * comma.
     */
    public static void e(String t, String message, Throwable th) {
        logger.error("[%s] %s, %s", t, message, Log.getStackTraceString(th));
     }

    public static void w(String t, String message, Throwable th) {
        logger.warn("[%s] %s, %s", t, message, Log.getStackTraceString(th));
     }
}
