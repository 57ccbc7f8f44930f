/*
 * Android-style static log methods d, e, i, v and w that forward to one shared named Logger. Each
 * formats the tag in square brackets ahead of the message, for example "[Tag] text".
 */
package com.didi.hummerx.internal.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Arrays;
import java.util.List;

public class LogUtil {

    private static Logger logger = LoggerFactory.getLogger("hummerxi_util");

    private static final boolean DEBUG = false;

    public static void d(String tag, String msg) {
        logger.debug("[%s] %s", tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.error("[%s] %s", tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.info("[%s] %s", tag, msg);
    }

    /**
     * Returns the literal text null for a null list. Otherwise it returns the Arrays.toString
     * form, such as "[a, 1]", or "[]" when the list is empty.
     */
    public static String listToString(List<Object> list) {
        if (list == null) {
            return "null";
        }
        return Arrays.toString(list.toArray());
    }

    public static void v(String tag, String msg) {
        // The verbose level maps to the Logger's trace call.
        logger.trace("[%s] %s", tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.warn("[%s] %s", tag, msg);
    }

    /**
     * android.util.Log turns the Throwable into full stack trace text, which is appended after the
     * message and a comma.
     */
    public static void e(String tag, String msg, Throwable tr) {
        logger.error("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        logger.warn("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

    public static void wtf(String tag, String msg) {
    }
}
