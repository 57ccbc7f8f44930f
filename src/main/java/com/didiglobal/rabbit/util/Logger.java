/*
 * Sends library log lines to one shared logger from the logging SDK. Every message is prefixed
 * with a caller-supplied tag.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.LoggerFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger {
    public static final String logPrefix = "[Http2Socket-rabbit]";
    public static final com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger("Rabbit", "Carrot_Log");

    public static void logInfo(String prefix, String msg) {
        // Info lines join the prefix and message with two spaces, while the error methods use one
        // space.
        logger.info("" + prefix + "  " + msg);
    }

    public static void logFormatted(String prefix, String msg, Object... args) {
        // Joins prefix and the already formatted message exactly as logInfo does.
        logInfo(prefix, String.format(msg, args));
    }

    public static void logError(String prefix, String msg) {
        logger.error(prefix + " " + msg);
    }


    /**
     * The throwable is handed to the logger along with the joined text.
     */
    public static void logErrorWithThrowable(String prefix, String msg, Throwable e) {
        logger.error(prefix + " " + msg, e);
    }


    /**
     * Produces exactly the same output as logInfo.
     */
    public static void logInfoDetail(String prefix, String msg) {
        logger.info("" + prefix + "  " + msg);
    }
}
