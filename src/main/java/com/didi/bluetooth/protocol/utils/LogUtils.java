package com.didi.bluetooth.protocol.utils;

/**
 * Log Utils.
 */
public class LogUtils {
    /**
     * Default Debug TAG.
     */
    public static final String TAG = "BT Protocol";

    /**
     * Logger for Info Level.
     * @param log String.
     */
    public static void logInfo(String log) {
    }

    /**
     * Logger for Debug Level.
     * @param log String.
     */
    public static void logDebug(String log) {
    }

    /**
     * Logger for Warn Level.
     * @param log String.
     */
    public static void logWarn(String log) {
    }

    /**
     * Logger for Error Level.
     * @param log String.
     */
    public static void logError(String log) {
    }
}
