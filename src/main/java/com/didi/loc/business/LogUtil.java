/*
 * Static logging front for this package. Logger creation is attempted once when the class loads
 * and any failure is swallowed. Each method checks for null, so calls do nothing when no logger
 * exists. debug always discards its message.
 */
package com.didi.loc.business;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {
    public static Logger logger;

    static {
        try {
            logger = LoggerFactory.getLogger("locbusiness");
        } catch (Throwable ignore) {
            // 日志组件不可用时不输出日志
        }
    }

    /**
     * msg and args go straight to the logger, which applies its own formatting of the arguments.
     */
    public static void info(String msg, Object... args) {
        if (logger != null) {
            logger.info(msg, args);
        }
    }

    public static void debug(String msg, Object... args) {
        // 不输出 debug 日志
    }

    public static void warn(String msg, Object... args) {
        if (logger != null) {
            logger.warn(msg, args);
        }
    }

    public static void error(String msg, Object... args) {
        if (logger != null) {
            logger.error(msg, args);
        }
    }

    public static void trace(String msg, Object... args) {
        if (logger != null) {
            logger.trace(msg, args);
        }
    }
}
