package com.weltetor.didispeech.framework.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Logger log.
 */
public class SpeechLogger {

    public static final String DEFAULT_TAG = "speech";

    /**
     * Log tag.
     */
    public static String tag = DEFAULT_TAG;

    /**
     * Log level.
     */
    public static int level = Log.DEBUG;

    /**
     * This logger is created with DEFAULT_TAG; setTag changes only the prefix of each message.
     */
    public static Logger logger = LoggerFactory.getLogger("logback", DEFAULT_TAG);

    public static String getCallerInfo() {
        final StackTraceElement[] traces =  Thread.currentThread().getStackTrace();
        // Index 4 skips getStackTrace, getCallerInfo, the wrapper such as debug() and its caller
        // is then the code that logs. This holds only when it is called through those wrappers,
        // and the array must be longer than 4.
        return traces[4].getFileName()+ ":" + traces[4].getLineNumber();
    }

    public static int getLevel() {
        return level;
    }

    /**
     * Log debug message.
     */
    public static void debug(String msg) {
        // Log.isLoggable on tag can turn on output even above the set level.
        if (level <= Log.DEBUG || Log.isLoggable(tag, Log.DEBUG)) {
            debugWithTag(tag + "|" + getCallerInfo(), msg);
        }
    }

    /**
     * Log debug message with custom tag.
     */
    public static void debugWithTag(String customTag, String msg) {
        final String message = customTag + "\t" + msg;
        logger.debug(message);
    }

    /**
     * Log error message.
     */
    public static void error(String msg) {
        // This checks isLoggable at DEBUG, as in the other wrappers, rather than at ERROR.
        if (level <= Log.ERROR || Log.isLoggable(tag, Log.DEBUG)) {
            errorWithTag(tag + "|" + getCallerInfo(), msg);
        }
    }

    /**
     * Log error message with custom tag.
     */
    public static void errorWithTag(String customTag, String msg) {
        final String message = customTag + "\t" + msg;
        logger.error(message);
    }

    /**
     * Log info message.
     */
    public static void info(String msg) {
        if (level <= Log.INFO || Log.isLoggable(tag, Log.DEBUG)) {
            infoWithTag(tag + "|" + getCallerInfo(), msg);
        }
    }

    /**
     * Log info message with custom tag.
     */
    public static void infoWithTag(String customTag, String msg) {
        final String message = customTag + "\t" + msg;
        logger.info(message);
    }

    /**
     * Log warning message.
     */
    public static void warn(String msg) {
        if (level <= Log.WARN || Log.isLoggable(tag, Log.DEBUG)) {
            warnWithTag(tag + "|" + getCallerInfo(), msg);
        }
    }

    /**
     * Log warning message with custom tag.
     */
    public static void warnWithTag(String customTag, String msg) {
        final String message = customTag + "\t" + msg;
        logger.warn(message);
    }

    /**
     * Set log level.
     *
     * @param logLevel {@link Log#ERROR}, {@link Log#WARN}, {@link Log#INFO}, {@link Log#DEBUG},
     *                 {@link Log#VERBOSE}
     */
    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    /**
     * Set custom tag.
     */
    public static void setTag(String customTag) {
        tag = customTag;
    }
}
