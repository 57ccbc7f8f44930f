package com.didichuxing.kop.utils;

import android.util.Log;

/**
 * Log of the gateway client; goes to the logger that the app injects, else to android.util.Log.
 */
public class LogUtil {

    private static volatile ILogger sLogger;

    /** Sets the logger that receives the client's log. */
    public static void e(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void b(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, e);
        } else {
            Log.e(tag, msg, e);
        }
    }

    public interface ILogger {
        void d(String tag, String log);

        void e(String tag, String log);

        void e(String tag, String log, Exception e);

        void i(String tag, String log);

        void v(String tag, String log);

        void w(String tag, String log);

        void wtf(String tag, String log);
    }
}
