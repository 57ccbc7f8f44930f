/*
 * Sends all module logging to one logger named dcep, with one static method per level. The Args
 * variants and the debug, trace and info methods pass varargs parameters for message formatting,
 * while logWarn and logError pass a Throwable.
 */
package com.garmetro.finance.dcep.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DcepLogger {
    /**
     * Created once when the class loads and shared by every method.
     */
    public static Logger logger = LoggerFactory.getLogger("dcep");

    public static void logDebug(String msg, Object... params) {
        logger.debug(msg, params);
    }

    public static void logTrace(String msg, Object... params) {
        logger.trace(msg, params);
    }

    public static void logInfo(String msg, Object... params) {
        logger.info(msg, params);
    }

    public static void logWarnArgs(String msg, Object... params) {
        logger.warn(msg, params);
    }

    public static void logErrorArgs(String msg, Object... params) {
        logger.error(msg, params);
    }

    public static void logWarn(String msg, Throwable throwable) {
        logger.warn(msg, throwable);
    }

    public static void logError(String msg, Throwable throwable) {
        logger.error(msg, throwable);
    }
}
