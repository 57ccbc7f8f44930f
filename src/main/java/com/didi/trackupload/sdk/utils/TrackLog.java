package com.didi.trackupload.sdk.utils;

import java.io.File;

/**
 * The SDK's log, as its classes call it: each line goes through TrackBaMaiLog to the app's logging
 * (or, once a log folder is set, to the SDK's own file).
 */
public class TrackLog {

    public static void info(String tag, String message) {
        TrackBaMaiLog.info(tag, message);
    }

    public static void warn(String tag, String message) {
        TrackBaMaiLog.warn(tag, message);
    }

    public static void error(String tag, String message) {
        TrackBaMaiLog.error(tag, message);
    }

    public static void error(String tag, Throwable tr, String message) {
        TrackBaMaiLog.error(tag, tr, message);
    }

    public static void setLogEnabled(boolean enabled) {
        TrackBaMaiLog.setLogEnabled(enabled);
    }

    public static void setFileLogger(File logDir) {
        TrackBaMaiLog.setFileLogger(logDir);
    }
}
