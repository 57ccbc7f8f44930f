/*
 * Static wrapper that sends messages to one shared library logger and prefixes each with its tag
 * and two spaces; discard accepts a message and does nothing.
 */
package com.didiglobal.carrot.util;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.LoggerFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger {
    public static final com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger("Carrot", "Carrot_Log");

    public static void debug(String tag, String msg) {
        // Example: tag "OmegaSender" and msg "x" are logged as "OmegaSender  x".
        logger.debug((tag + "  " + msg));
    }

    public static void info(String tag, String msg) {
        logger.info(tag + "  " + msg);
    }

    public static void error(String tag, String msg) {
        logger.error(tag + "  " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        logger.error((tag + "  " + msg), e);
    }

    public static void discard(String msg) {
    }
}
