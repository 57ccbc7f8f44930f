/*
 * A static logging facade that forwards each call to one LogService, looked up through
 * ServiceManager when the class is first initialized. If no LogService is available, a do-nothing
 * implementation is used, so log calls are dropped instead of failing. Because the lookup happens
 * only once, a LogService registered after this class is first used is never picked up.
 */
package com.didi.bike.services.helper;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.log.LogService;

public class LogHelper {

    /**
     * Set only in the static block and never null afterwards.
     */
    private static LogService sLogService;

    static {
        // The context is null, so the resolved service is attached with null. The service is also
        // cached in ServiceManager under the LogService class name.
        sLogService = ServiceManager.getInstance().getService(null, LogService.class);
        if (sLogService == null) {
            // A fallback whose methods all ignore their input, including attach and setLogTag.
            sLogService = new LogService() {
                @Override
                public void logDebug(String tag, String message) {

                }

                @Override
                public void logInfo(String tag, String message) {

                }

                @Override
                public void logWarn(String tag, String message) {

                }

                @Override
                public void logError(String tag, String message) {

                }

                @Override
                public void logVerbose(String tag, String message) {

                }

                @Override
                public void logWarnWithThrowable(String tag, String message, Throwable e) {

                }

                @Override
                public void attach(Context context) {

                }

                @Override
                public void logErrorWithThrowable(String tag, String message, Throwable e) {

                }

                @Override
                public void setLogTag(String tag) {

                }
            };
        }
    }

    /**
     * Each wrapper maps to one LogService method: i to logInfo, d to logDebug, w and e to logWarn
     * and logError, and the Throwable overloads to the WithThrowable variants.
     */
    public static void i(String tag, String message) {
        sLogService.logInfo(tag, message);
    }

    public static void d(String tag, String message) {
        sLogService.logDebug(tag, message);
    }

    public static void w(String tag, String message) {
        sLogService.logWarn(tag, message);
    }

    public static void e(String tag, String message) {
        sLogService.logError(tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        sLogService.logWarnWithThrowable(tag, message, error);
    }

    public static void e(String tag, String message, Throwable error) {
        sLogService.logErrorWithThrowable(tag, message, error);
    }

    public static void verbose(String tag, String message) {
        sLogService.logVerbose(tag, message);
    }

    /**
     * Forwards to setLogTag. With the fallback service this has no effect.
     */
    public static void setTag(String tag) {
        sLogService.setLogTag(tag);
    }
}
