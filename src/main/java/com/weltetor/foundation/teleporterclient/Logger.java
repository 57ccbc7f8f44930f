/*
 * Static logging facade. Its log methods pass tag and text to the zendanex droid Logger at the
 * matching severity. setLogLevel sets both that logger's level and WebRTC's native debug output.
 * installDefaultHandler only asks the zendanex logger to set its default handler.
 */
package com.weltetor.foundation.teleporterclient;

import org.webrtc.Logging;

/**
 * 日志工具类，实现对日志的控制。
 */
public class Logger {
    /**
     * 日志的等级。
     */
    public enum LogLevel {
        /**
         * Ordered from silent to most verbose. setLogLevel maps each constant by name, so every
         * name here must also exist in the zendanex LogLevel.
         */
        LOG_NONE,
        LOG_ERROR,
        LOG_WARN,
        LOG_DEBUG,
        LOG_TRACE,
    }


    /**
     * All log calls forward to the zendanex logger; WebRTC native logging is set separately in
     * setLogLevel.
     */
    public static void logDebug(String logTag, String text) {
        org.zendanex.droid.Logger.d(logTag, text);
    }

    public static void logError(String logTag, String text) {
        org.zendanex.droid.Logger.e(logTag, text);
    }

    public static void logErrorWithThrowable(String logTag, String text, Throwable err) {
        org.zendanex.droid.Logger.e(logTag, text, err);
    }

    public static void installDefaultHandler() {
        org.zendanex.droid.Logger.setDefaultHandler();
    }

    public static void setLogLevel(LogLevel logLevel) {
        // valueOf throws IllegalArgumentException if the zendanex enum lacks a constant of the
        // same name.
        org.zendanex.droid.Logger.setLogLevel(org.zendanex.droid.Logger.LogLevel.valueOf(logLevel.name()));
        // LOG_DEBUG and LOG_TRACE both map to LS_VERBOSE, so they differ only on the zendanex
        // side. The default branch changes nothing, and no current constant reaches it because all
        // five are listed.
        switch (logLevel) {
            case LOG_ERROR:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_ERROR);
                break;
            case LOG_WARN:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_WARNING);
                break;
            case LOG_DEBUG:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
                break;
            default:
                break;
            // LOG_NONE sets WebRTC debug output to LS_NONE, which silences native logging.
            case LOG_NONE:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);
                break;
            case LOG_TRACE:
                Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
                break;
        }
    }

    public static void logVerbose(String logTag, String text) {
        org.zendanex.droid.Logger.v(logTag, text);
    }

    public static void logWarn(String logTag, String text) {
        org.zendanex.droid.Logger.w(logTag, text);
    }

    public static void logWarnWithThrowable(String logTag, String text, Throwable err) {
        org.zendanex.droid.Logger.w(logTag, text, err);
    }

}
