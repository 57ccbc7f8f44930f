package com.didi.nav.sdk.common.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The navigation SDK's log: every line goes to the "maprouter2" logger, marked with its level and
 * tag, the way com.didi.map.hawaii.MR2LogSTripync writes the trip-sync lines.
 * d, debug and log write at debug level; a, i and info at info; b at warn; e and error at error;
 * v at trace.
 */
public final class MR2Log {
    private static final Logger LOGGER = LoggerFactory.getLogger("logback", "maprouter2");

    private MR2Log() {
    }

    public static void v(String tag, String content) {
        LOGGER.trace("V/[" + tag + "] : " + content);
    }

    public static void d(String tag, String content) {
        LOGGER.debug("D/[" + tag + "] : " + content);
    }

    public static void debug(String tag, String content) {
        d(tag, content);
    }

    public static void log(String tag, String content) {
        d(tag, content);
    }

    public static void i(String tag, String content) {
        LOGGER.info("I/[" + tag + "] : " + content);
    }

    public static void info(String tag, String content) {
        i(tag, content);
    }

    public static void a(String tag, String content) {
        i(tag, content);
    }

    public static void b(String tag, String content) {
        LOGGER.warn("W/[" + tag + "] : " + content);
    }

    public static void e(String tag, String content) {
        LOGGER.error("E/[" + tag + "] : " + content);
    }

    public static void error(String tag, String content) {
        e(tag, content);
    }
}
