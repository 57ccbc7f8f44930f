package com.didi.sdk.log;

import com.didi.sdk.logging.LoggerFactory;

/**
 * Short static logging calls, written through the app's loggers ({@link LoggerFactory}). A call
 * without a tag goes to the "Logger" tag; {@link #t(String)} gives a printer for one tag.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static Printer t(String tag) {
        return new Printer(tag == null || tag.length() == 0 ? DEFAULT_TAG : tag);
    }

    public static void d(String message) {
        t(DEFAULT_TAG).d(message);
    }

    public static void d(String tag, String message) {
        t(tag).d(message);
    }

    public static void e(String message) {
        t(DEFAULT_TAG).e(message);
    }

    /** Writes plain messages, never read as format strings, under one tag. */
    public static final class Printer {
        private final com.didi.sdk.logging.Logger mLogger;

        Printer(String tag) {
            mLogger = LoggerFactory.getLogger(tag);
        }

        public void d(String message) {
            mLogger.debug(message, (Object[]) null);
        }

        public void i(String message) {
            mLogger.info(message, (Object[]) null);
        }

        public void e(String message) {
            mLogger.error(message, (Object[]) null);
        }
    }
}
