package org.zendanex.droid;

import android.util.Log;

/**
 * Stand-in for the logger of the teleporter's RTC client library (org.zendanex.droid), which no
 * registry here serves. It writes to the Android log what its level lets through: LOG_ERROR only
 * errors, LOG_WARN errors and warnings, LOG_DEBUG all but verbose, LOG_TRACE all, LOG_NONE
 * nothing. The default handler is the Android log itself.
 */
public class Logger {

    public enum LogLevel {
        LOG_NONE,
        LOG_ERROR,
        LOG_WARN,
        LOG_DEBUG,
        LOG_TRACE,
    }

    private static volatile LogLevel level = LogLevel.LOG_DEBUG;

    public static void setDefaultHandler() {
        level = LogLevel.LOG_DEBUG;
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void v(String tag, String text) {
        if (level.compareTo(LogLevel.LOG_TRACE) >= 0) {
            Log.v(tag, text);
        }
    }

    public static void d(String tag, String text) {
        if (level.compareTo(LogLevel.LOG_DEBUG) >= 0) {
            Log.d(tag, text);
        }
    }

    public static void w(String tag, String text) {
        w(tag, text, null);
    }

    public static void w(String tag, String text, Throwable err) {
        if (level.compareTo(LogLevel.LOG_WARN) >= 0) {
            Log.w(tag, text, err);
        }
    }

    public static void e(String tag, String text) {
        e(tag, text, null);
    }

    public static void e(String tag, String text, Throwable err) {
        if (level.compareTo(LogLevel.LOG_ERROR) >= 0) {
            Log.e(tag, text, err);
        }
    }
}
