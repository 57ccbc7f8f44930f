/*
 * Lazily builds one logger named from LoggerInit.logTag, falling back to "hawaii" when that tag is
 * null or empty, and caches it in a static field; printLine and logError skip output whenever
 * getLogger returns null.
 */
package com.didi.hawaii.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * 为 Logger Client 提供帮助, 只作内部使用
 */
final class LoggerHelper {
    public static Logger logger;

    public LoggerHelper() {
    }

    public static void printLine(String message) {
        final Logger nullSafeLogger = getLogger();
        if (nullSafeLogger != null) {
            nullSafeLogger.println("[" + currentThreadName() + "] " + message);
        }
    }

    public static void logError(String tag, String message) {
        final Logger nullSafeLogger = getLogger();
        if (nullSafeLogger != null) {
            nullSafeLogger.error(tag + " " + message);
        }
    }

    public static String currentThreadName() {
        return Thread.currentThread().getName();
    }

    public synchronized static Logger getLogger() {
        if (logger != null) {
            return logger;
        }
        String tag = LoggerInit.logTag;
        return logger = LoggerFactory.getLogger("", tag == null || tag.isEmpty() ? "hawaii" : tag);
    }

    /**
     * Clearing the cache makes the next getLogger read logTag again, so a changed tag takes
     * effect.
     */
    static synchronized void resetLogger() {
        logger = null;
    }
}
