/*
 * Funnels every SDK log call into one static LogPrinter, which prints nothing until setPrinter
 * installs another. Each level method prints only the message and drops the tag, so the level is
 * whatever the installed printer uses. The stack variants append the throwable's stack trace after
 * a newline.
 */
package com.didichuxing.kongming.emergency;

import android.util.Log;
import android.util.LogPrinter;

public class LogWrapper {

    private static final LogPrinter NO_OP_PRINTER = new LogPrinter(Log.DEBUG, IEmergency.LOG_TAG) {
        @Override
        public void println(String x) {
            // 无任何操作
        }
    };

    private static LogPrinter printer = NO_OP_PRINTER;

    /**
     * Null restores the no-op printer, and the confirmation line goes to whichever printer is then
     * installed, so it prints nothing for null.
     */
    public static void setPrinter(LogPrinter printer) {
        if (printer == null) {
            printer = NO_OP_PRINTER;
        }
        LogWrapper.printer = printer;
        printer.println("EmergencySDK log enabled.");
    }

    public static void logVerbose(String tag, String msg) {
        LogWrapper.printer.println(msg);
    }

    public static void logInfo(String tag, String msg) {
        LogWrapper.printer.println(msg);
    }

    public static void logWarn(String tag, String msg) {
        LogWrapper.printer.println(msg);
    }

    public static void logDebug(String tag, String msg) {
        LogWrapper.printer.println(msg);
    }

    public static void logError(String tag, String msg) {
        LogWrapper.printer.println(msg);
    }

    public static void logVerboseWithStack(String tag, String msg, Throwable throwable) {
        LogWrapper.printer.println(msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void logErrorWithStack(String tag, String msg, Throwable throwable) {
        LogWrapper.printer.println(msg + "\n" + Log.getStackTraceString(throwable));
    }

}
