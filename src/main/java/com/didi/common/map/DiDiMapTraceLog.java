/*
 * Static logging helpers that forward each message to DidiMapBaMaiLog at a fixed level per method;
 * each short form calls the matching Full form with printLog false. When printLog is true, the
 * message also goes to writeToFile, which delegates to writeErrorToFile, whose body does nothing.
 * The static block sets DidiMapBaMaiLog's debug output to DEBUG (false) and turns logging on when
 * the class loads.
 */
package com.didi.common.map;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.tracelog.DidiMapBaMaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utility class for DidiMap SDK trace log.
 */
public class DiDiMapTraceLog {
    public static final boolean DEBUG = false;

    public static final String TAG = "didi-map";

    public static void logInfo(String tag, String msg) {
        logInfoFull(tag, msg, false);
    }

    public static void logInfoFull(String tag, String msg, boolean printLog) {
        DidiMapBaMaiLog.debug(tag, msg);
        if (printLog) {
            writeToFile(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        logDebugFull(tag, msg, false);
    }

    public static void logError(String tag, String msg, Throwable t) {
        logErrorFull(tag, msg, t, false);
    }

    public static void logErrorFull(String tag, String msg, Throwable t, boolean printLog) {
        DidiMapBaMaiLog.errorWithCause(tag, t, msg);
        if (printLog) {
            writeErrorToFile(tag, msg, t);
        }
    }

    public static void logDebugFull(String tag, String msg, boolean printLog) {
        // This method reports through DidiMapBaMaiLog.error, and the warn and verbose pairs below
        // call verbose and warn respectively, so callers get those levels rather than the ones in
        // the method names.
        DidiMapBaMaiLog.error(tag, msg);
        if (printLog) {
            writeToFile(tag, msg);
        }
    }

    public static void logDevInfo(String tag, String msg) {
        // The suffix is appended to the caller's tag, so "Map" becomes "MapDidiMap--".
        logDevInfoFull(tag + "DidiMap--", msg, false);
    }

    public static void logDevInfoFull(String tag, String msg, boolean printLog) {
        DidiMapBaMaiLog.info(tag, msg);
        if (printLog) {
            writeToFile(tag, msg);
        }

    }

    public static void uploadLogFile(File file) {
         // Only sets DidiMapBaMaiLog's log directory to the given file.
         DidiMapBaMaiLog.setLogDirectory(file);
    }

    public static void logWarn(String tag, String msg) {
        logWarnFull(tag, msg, false);
    }

    public static void logWarnFull(String tag, String msg, boolean printLog) {
        DidiMapBaMaiLog.verbose(tag, msg);
        if (printLog) {
            writeToFile(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        logVerboseFull(tag, msg, false);
    }

    public static void logVerboseFull(String tag, String msg, boolean printLog) {
        DidiMapBaMaiLog.warn(tag, msg);
        if (printLog) {
            writeToFile(tag, msg);
        }
    }

    public static void writeToFile(String tag, String msg) {
        writeErrorToFile(tag, msg, null);
    }

    public static void writeErrorToFile(String tag, String msg, Throwable t) {
        // No-op: file output is not implemented.
    }

    public interface UILogStream {
        void append(CharSequence text);
    }

    public static UILogStream logStream;

    /**
     * A Handler bound to the main looper, created when the class loads.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 线程不安全，允许格式化输出时间错误；
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());

    static {
        // Runs once at class initialization, before any static log method here forwards a message.
        DidiMapBaMaiLog.setDebugEnabled(DEBUG);
        DidiMapBaMaiLog.setLoggingEnabled(true);
    }
}
