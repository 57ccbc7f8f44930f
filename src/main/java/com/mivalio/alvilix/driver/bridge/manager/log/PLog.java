package com.mivalio.alvilix.driver.bridge.manager.log;

/**
 * The older version's log: short names over the app's log (com.didi.ph.foundation.log.PLog),
 * which writes the console and the log files.
 */
public class PLog {

    private PLog() {
    }

    public static void v(String tag, String message) {
        com.didi.ph.foundation.log.PLog.verbose(tag, message);
    }

    public static void d(String tag, String message) {
        com.didi.ph.foundation.log.PLog.debug(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        com.didi.ph.foundation.log.PLog.debug(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void i(String tag, String message) {
        com.didi.ph.foundation.log.PLog.info(tag, message);
    }

    public static void w(String tag, String message) {
        com.didi.ph.foundation.log.PLog.warn(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        com.didi.ph.foundation.log.PLog.warnWithStack(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        com.didi.ph.foundation.log.PLog.error(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        com.didi.ph.foundation.log.PLog.errorWithStack(tag, message, throwable);
    }

    /** Writes what is buffered to the log file, waiting for it when isSync is true. */
    public static void flush(boolean isSync) {
        com.didi.ph.foundation.log.PLog.flushSync(isSync);
    }

    public static boolean isVerbose() {
        return isVerboseEnabled();
    }

    public static boolean isVerboseEnabled() {
        return com.didi.ph.foundation.log.PLog.isVerboseEnabled();
    }
}
