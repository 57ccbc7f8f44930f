/*
 * Static logging front end for the SDK. Messages go to the shared platform logger when it was
 * created and file logging is off; otherwise they go to a LocFileLogger. The same test controls
 * whether init, setLogFile and release touch the file logger. The debug, info, warn, trace, notice
 * and throwable methods have empty bodies or forward to one, so their input is dropped.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;

public class LogHelper {
    public static final boolean VERBOSE = false;
    /**
     * Both switches are read from ApolloProxy once, at class load; later changes there are not
     * seen.
     */
    public static final boolean fileLogEnabled = ApolloProxy.getInstance().isFileLogEnabled();
    public static final boolean consoleLogEnabled = ApolloProxy.getInstance().isConsoleLogEnabled();

    /**
     * Stays null if LoggerFactory throws, and the file logger then takes all output.
     */
    public static Logger logger = null;

    public static LocFileLogger fileLogger = new LocFileLogger();
    public static String secInfo = null;
    public static boolean enabled = true;

    static {
        try {
            // Catching Throwable keeps a failure here from breaking class initialization for every
            // caller.
            logger = LoggerFactory.getLogger("DIDI_LOC_SDK", "locsdk");
        } catch (Throwable e) {
            // logger初始化失败时，使用文件日志
        }
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void release() {
        if (fileLogEnabled || logger == null) {
            fileLogger.release();
        }
    }

    public static void logWarn(String tag, String msg) {
    }

    /**
     * 普通情况下记日志
     *
     * @param msg Log message
     */
    public static void log(String msg) {
        logInternal(msg, false);
    }

    /**
     * The enabled flag and an empty-message check end the call first. isForceConsole matters only
     * in the package check below.
     */
    public static void logInternal(final String msg, boolean isForceConsole) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // For the package that Utils.isDrivingRecorderPackage matches from secInfo, messages are
        // dropped when console logging is on or forced; otherwise they are logged as usual.
        if (Utils.isDrivingRecorderPackage(secInfo)) {
            if (consoleLogEnabled || isForceConsole) {
                return;
            }
        }

        // Until init and setLogFile have run, the file logger drops messages, because its context,
        // handler or directory is still null.
        if (fileLogEnabled || logger == null) {
            fileLogger.info(msg);
        } else {
            logger.info(msg);
        }
    }

    public static void logTrace(String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logNotice(String msg) {
    }

    public static void logThrowable(Throwable e) {
    }

    /** The one-argument forms the location strategies and requesters call. */
    public static void logDebug(String msg) {
        logDebug(null, msg);
    }

    public static void logInfo(String msg) {
        logInfo(null, msg);
    }

    public static void logException(Throwable e) {
        logThrowable(e);
    }

    public static void logVerbose(String msg) {
        // VERBOSE is a false constant, so this never logs.
        if (VERBOSE) {
            log(msg);
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Stores the value of WsgSecInfo.n0 for the package check in logInternal.
        secInfo = WsgSecInfo.n0(context);
        if (fileLogEnabled || logger == null) {
            fileLogger.init(context);
        }
    }

    /**
     * 开发人员的concole调试重要信息
     *
     * @param msg Log message
     */
    public static void logIfEnabled(String msg) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The developer switch is read on every call, unlike the two flags fixed at class load.
        if (!ApolloProxy.getInstance().isDeveloperLogEnabled()) {
            return;
        }

        if (fileLogEnabled || logger == null) {
            fileLogger.info(msg);
        } else {
            logger.info(msg);
        }
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setLogFile(File logDir) {
        if (logDir == null) {
            return;
        }
        if (fileLogEnabled || logger == null) {
            fileLogger.setLogDir(logDir);
        }
    }
}
