package com.didi.safety.onesdk.util;

/**
 * Log util.
 * Tagged logging is disabled; throwables are passed to {@link com.didichuxing.dfbasesdk.utils.LogUtils}.
 * @see com.didichuxing.dfbasesdk.utils.LogUtils
 */
public class LogUtils {
    public static final String TAG = "AccessSecurity";

    /**
     * The tagged methods have empty bodies, so info, debug, error and warning messages are all
     * dropped.
     */
    public static void logInfo(String message) {
        logInfoWithTag(TAG, message);
    }

    public static void logInfoWithTag(String tag, String message) {
    }

    public static void logDebug(String message) {
        logDebugWithTag(TAG, message);
    }

    public static void logDebugWithTag(String tag, String message) {
    }

    public static void logError(String message, Throwable t) {
        logErrorWithTag(TAG, message, t);
    }

    public static void logErrorWithTag(String tag, String message, Throwable t) {
    }

    public static void logWarning(String message) {
        logWarningWithTag(TAG, message);
    }

    public static void logWarningWithTag(String tag, String message) {
    }

    /**
     * This is the only method that forwards anything, and it passes on the throwable under this SDK's tag.
     */
    public static void logThrowable(Throwable e) {
        com.didichuxing.dfbasesdk.utils.LogUtils.logException(TAG, e);
    }
}
