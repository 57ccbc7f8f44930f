/*
 * Gives callers one-call helpers that add a fixed type label to each line and hand it to LogUtil,
 * which prefixes the current page and posts the write to a background handler. The method name
 * picks both the label and the LogUtil method. Several names share one pair: i and info both use
 * logInfo with the label info.
 */
package com.didi.alvilix.driver.base.log;

import android.util.Log;

public class DJLog {

    public static void logClick(String tag, String msg) {
        LogUtil.logInfo(tag, "click", msg);
    }

    public static void logData(String tag, String msg) {
        LogUtil.logInfo(tag, "data", msg);
    }

    public static void logEnter(String tag, String msg) {
        LogUtil.logInfo(tag, "enter", msg);
    }

    /**
     * Error-labelled lines go through LogUtil.logDebug, not LogUtil.logError, while the warning
     * methods below use logError.
     */
    public static void logError(String tag, String msg) {
        LogUtil.logDebug(tag, "error", msg);
    }

    /**
     * The stack trace is built on the calling thread and joined to msg after a newline, so the
     * whole text travels as one message.
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        LogUtil.logDebug(tag, "error", msg + "\n" + Log.getStackTraceString(t));
    }

    public static void logGlobal(String tag, String msg) {
        LogUtil.logInfo(tag, "global", msg);
    }

    public static void logHide(String tag, String msg) {
        LogUtil.logInfo(tag, "hide", msg);
    }

    public static void logInput(String tag, String msg) {
        LogUtil.logInfo(tag, "input", msg);
    }

    public static void logNotify(String tag, String msg) {
        LogUtil.logInfo(tag, "notify", msg);
    }

    public static void logQuit(String tag, String msg) {
        LogUtil.logInfo(tag, "quit", msg);
    }

    public static void logShow(String tag, String msg) {
        LogUtil.logInfo(tag, "show", msg);
    }

    public static void logSlide(String tag, String msg) {
        LogUtil.logInfo(tag, "slide", msg);
    }

    public static void logWarning(String tag, String msg) {
        LogUtil.logError(tag, "warning", msg);
    }

    public static void logWarningWithThrowable(String tag, String msg, Throwable t) {
        LogUtil.logError(tag, "warning", msg + "\n" + Log.getStackTraceString(t));
    }

    public static void d(String tag, String msg) {
        LogUtil.logDebug(tag, "debug", msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.logInfo(tag, "info", msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.logInfo(tag, "info", msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.logInfo(tag, "log", msg);
    }

    /** Business state lines (phone state, download retries). */
    public static void b(String tag, String msg) {
        LogUtil.logInfo(tag, "business", msg);
    }

    /**
     * Unlike logErrorWithThrowable, this uses LogUtil.logError with the same error label.
     */
    public static void e(String tag, String msg, Throwable t) {
        LogUtil.logError(tag, "error", msg + "\n" + Log.getStackTraceString(t));
    }
}
