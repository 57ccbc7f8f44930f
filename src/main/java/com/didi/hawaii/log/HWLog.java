package com.didi.hawaii.log;

import com.didi.sdk.logging.Logger;

/**
 * The log of the map and navigation code: a line is "tag message", written to the "hawaii" logger
 * (LoggerHelper) and handed to the callback that the host sets through
 * NavigationGlobal.setNavigationLogger. debug and d write only in a debug build (BuildConfig.DEBUG).
 * log(level, ...), logWithLevel, logLevel and logError put the level they are given in front of the line.
 */
public final class HWLog {

    private static volatile HWLogCallback logCallback;

    private HWLog() {
    }

    public static void setLogCallback(HWLogCallback callback) {
        logCallback = callback;
    }

    /** The navigation engine's own log level (0 writes everything, 2 warnings and errors only). */
    static final int JNI_LOG_ALL = 0;
    static final int JNI_LOG_WARNING = 2;

    /** The engine logs everything in a debug build, else warnings and errors only. */
    public static int getJniLogLevel() {
        return BuildConfig.DEBUG ? JNI_LOG_ALL : JNI_LOG_WARNING;
    }

    /** The folder the engine writes its own log to: the one the host set, or "" while none is set. */
    public static String getLogConfig() {
        String path = LoggerInit.logPath;
        return path == null ? "" : path;
    }

    public static void j(String tag, String message) {
        write(tag, message);
    }

    public static void info(String tag, String message) {
        write(tag, message);
    }

    public static void log(String tag, String message) {
        write(tag, message);
    }

    public static void log(int level, String tag, String message) {
        logWithLevel(level, tag, message);
    }

    public static void print(String tag, String message) {
        write(tag, message);
    }

    public static void logInfo(String tag, String message) {
        write(tag, message);
    }

    public static void debug(String tag, String message) {
        if (BuildConfig.DEBUG) {
            write(tag, message);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logWithLevel(int level, String tag, String message) {
        write(tag, "[" + level + "] " + message);
    }

    public static void logLevel(int level, String tag, String message) {
        logWithLevel(level, tag, message);
    }

    public static void logError(int level, String tag, String message) {
        LoggerHelper.logError(tag, "[" + level + "] " + message);
        notifyCallback(tag + " [" + level + "] " + message);
    }

    /**
     * Writes a binary record (route request and response bytes): one type byte, the time as 8
     * bytes, the length as 4 bytes, then the data.
     */
    public static void writeBinary(byte type, byte[] data, long time) {
        if (data == null) {
            return;
        }
        Logger logger = LoggerHelper.getLogger();
        if (logger == null) {
            return;
        }
        byte[] record = new byte[13 + data.length];
        record[0] = type;
        for (int i = 0; i < 8; i++) {
            record[1 + i] = (byte) (time >>> (56 - 8 * i));
        }
        for (int i = 0; i < 4; i++) {
            record[9 + i] = (byte) (data.length >>> (24 - 8 * i));
        }
        System.arraycopy(data, 0, record, 13, data.length);
        logger.write(record);
    }

    private static void write(String tag, String message) {
        String line = tag + " " + message;
        LoggerHelper.printLine(line);
        notifyCallback(line);
    }

    private static void notifyCallback(String line) {
        HWLogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(line);
        }
    }
}
