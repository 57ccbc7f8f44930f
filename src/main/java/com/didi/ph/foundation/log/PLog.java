/*
 * Routes an app's log calls both to the xlog file logger and to ConsoleLog. The static block binds
 * xlog's Log facade to one Xlog before any method here runs. init then opens the default file
 * appender and register opens named instances, both in a logs folder under the app's files
 * directory. Each level method passes the message through decorateMessage first, so the console
 * copy and the file copy carry the same text, and the Instance variants write to a named instance
 * when one exists. getLogFiles, flush and close work on the directory and appenders that init and
 * register set up.
 */
package com.didi.ph.foundation.log;

import android.content.Context;

import com.didi.ph.foundation.util.TimeUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PLog {
    public static final String TAG = "PLog";

    /**
     * Index into LogLevel.values() for ConsoleLog. It reaches ConsoleLog only when init or
     * register runs, so call setLogLevel before them. Values outside 0 to values().length-1 give
     * NONE. It does not gate the xlog writes.
     */
    public static int logLevel = 0;

    public static Xlog xlog = null;

    /**
     * Set by whichever of init or register runs first and not reassigned afterwards; getLogFiles
     * lists this directory.
     */
    public static File logDir = null;

    public static void setLogLevel(int logLevel) {
        PLog.logLevel = logLevel;
    }

    static {
        try {
            // A failed load is only printed, so the class still initialises and the Xlog below is
            // created either way.
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        xlog = new Xlog();
        xlog.setMaxAliveTime(0L, 5184000L);
        // Binds the Log facade used by every method below to this Xlog.
        Log.setLogImp(xlog);
    }

    public static void init(Context context, String namePrefix) {
        if (context == null) {
            return;
        }
        // register builds the same path, so default and named logs share one directory.
        String logPath = context.getFilesDir().getPath() + "/logs";
        if (logDir == null) {
            logDir = new File(logPath);
        }
        Log.setConsoleLogOpen(false);
        Log.appenderOpen(1, 0, logPath, logPath, namePrefix, 0);
        // Example: logLevel 1 picks values()[1], while -1 or any value at or past the number of
        // levels picks NONE.
        if (LogLevel.values().length > logLevel && logLevel >= 0) {
            ConsoleLog.setLevel(LogLevel.values()[logLevel]);
        } else {
            ConsoleLog.setLevel(LogLevel.NONE);
        }
    }

    public static void register(Context context, String namePrefix) {
        if (context == null) {
            return;
        }
        try {
            String logPath = context.getFilesDir().getPath() + "/logs";
            if (logDir == null) {
                logDir = new File(logPath);
            }

            Log.setConsoleLogOpen(false);
            // Opens a separate appender under namePrefix, which the Instance methods and flush
            // later look up with getLogInstance.
            Log.openLogInstance(1, 0, logPath, logPath, namePrefix, 0);
            if (LogLevel.values().length > logLevel && logLevel >= 0) {
                ConsoleLog.setLevel(LogLevel.values()[logLevel]);
            } else {
                ConsoleLog.setLevel(LogLevel.NONE);
            }
        } catch (Exception ex) {
            // Failures go to the default appender through errorWithStack.
            errorWithStack(TAG, "register fail, prefix=" + namePrefix, ex);
        }
    }

    // Prefixes the message with the synced time when it is more than three minutes off the local clock.
    public static String decorateMessage(String message) {
        long currentTime = System.currentTimeMillis();
        // Worked example: a local clock of 1,000,000 ms and a server time of 800,000 ms differ by
        // 200,000, which exceeds 180,000, so the message becomes "[ST800000]" plus the text. A
        // 100,000 ms gap leaves the message unchanged.
        if (Math.abs(currentTime - TimeUtils.getServerTime()) > 3 * 60 * 1000) {
            // the server time is read a second time here, so the printed value can differ
            // slightly from the one compared.
            return "[ST" + TimeUtils.getServerTime() + "]" + message;
        }
        return message;
    }

    public static void syncTime(long serverTime) {
        TimeUtils.setServerTime(serverTime);
    }

    public static void verbose(String tag, String message) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.verbose(tag, decoratedMessage);
        // The decorated string is computed once and shared by both outputs. Level filtering
        // happens only inside ConsoleLog; Log.v is called every time.
        Log.v(tag, decoratedMessage);
    }

    public static void debug(String tag, String message) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.debug(tag, decoratedMessage);
        Log.d(tag, decoratedMessage);
    }

    public static void info(String tag, String message) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.info(tag, decoratedMessage);
        Log.i(tag, decoratedMessage);
    }

    public static void warn(String tag, String message) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.warn(tag, decoratedMessage);
        Log.w(tag, decoratedMessage);
    }

    public static void warnWithStack(String tag, String message, Throwable throwable) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.warnWithThrowable(tag, decoratedMessage, throwable);
        // The stack trace goes only into the file copy; ConsoleLog receives the throwable
        // separately.
        Log.w(tag, decoratedMessage + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void error(String tag, String message) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.error(tag, decoratedMessage);
        Log.e(tag, decoratedMessage);
    }

    public static void errorWithStack(String tag, String message, Throwable throwable) {
        String decoratedMessage = decorateMessage(message);
        ConsoleLog.errorWithThrowable(tag, decoratedMessage, throwable);
        Log.e(tag, decoratedMessage + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void errorInstance(String namePrefix, String tag, String message) {
        try {
            message = decorateMessage(message);
            ConsoleLog.error(tag, message);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            // When no instance is found for namePrefix, only ConsoleLog sees the message.
            if (logInstance != null) {
                logInstance.e(tag, message);
            }
        } catch (Exception ex) {
            // Any exception raised while writing to the named instance is reported to the default
            // appender under the caller's tag instead of being thrown.
            errorWithStack(tag, message, ex);
        }
    }

    public static void infoInstance(String namePrefix, String tag, String message) {
        try {
            message = decorateMessage(message);
            ConsoleLog.info(tag, message);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.i(tag, message);
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void warnInstance(String namePrefix, String tag, String message) {
        try {
            message = decorateMessage(message);
            ConsoleLog.warn(tag, message);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.w(tag, message);
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void debugInstance(String namePrefix, String tag, String message) {
        try {
            message = decorateMessage(message);
            ConsoleLog.debug(tag, message);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.d(tag, message);
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void verboseInstance(String namePrefix, String tag, String message) {
        try {
            message = decorateMessage(message);
            ConsoleLog.verbose(tag, message);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.v(tag, message);
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void errorInstanceWithStack(String namePrefix, String tag, String message, Throwable throwable) {
        try {
            message = decorateMessage(message);
            ConsoleLog.errorWithThrowable(tag, message, throwable);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.e(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void warnInstanceWithStack(String namePrefix, String tag, String message, Throwable throwable) {
        try {
            message = decorateMessage(message);
            ConsoleLog.warnWithThrowable(tag, message, throwable);
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance != null) {
                logInstance.w(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
            }
        } catch (Exception ex) {
            errorWithStack(tag, message, ex);
        }
    }

    public static void flush(String namePrefix, boolean isSync) {
        try {
            Log.LogInstance logInstance = Log.getLogInstance(namePrefix);
            if (logInstance == null) {
                return;
            }
            // An unknown prefix returns early; otherwise isSync chooses appenderFlushSync over
            // appenderFlush.
            if (isSync) {
                logInstance.appenderFlushSync();
            } else {
                logInstance.appenderFlush();
            }
        } catch (Exception ex) {
            errorWithStack(TAG, "flush fail", ex);
        }
    }

    public static void flushSync(boolean isSync) {
        // Acts on the default appender opened by init; named instances are flushed through
        // flush(namePrefix, isSync).
        Log.appenderFlushSync(isSync);
    }

    public static List<File> getLogFiles() {
        List<File> path = new ArrayList();
        if (logDir != null) {
            if (!logDir.exists() || !logDir.isDirectory()) {
                return path;
            }
            File[] files = logDir.listFiles();
            // Only regular files directly inside logDir are returned, not subdirectories or their
            // contents. The list is empty before init or register has run, or when the directory
            // is absent.
            for (File file : files) {
                if (file.isFile()) {
                    path.add(file);
                }
            }
        }
        return path;
    }

    public static boolean isVerboseEnabled() {
        // Reads PLog.logLevel rather than ConsoleLog's level, so it reflects setLogLevel at once,
        // even before init.
        return PLog.logLevel <= LogLevel.VERBOSE.ordinal();
    }

    public static void close() {
        // Closes only the default appender; register's named instances are not touched here.
        Log.appenderClose();
    }

    // The short forms the app's files call, each the written method it stands for (from the
    // call sites: CoreLog pairs each level with its named-instance form).
    public static void a(String tag, String message) { verbose(tag, message); }
    public static void v(String tag, String message) { verbose(tag, message); }
    /**
     * Letters are overloaded by argument count. b with three arguments writes verbose to a named
     * instance, while b with two writes debug. c with a throwable logs a warning with its stack,
     * while c with two strings writes debug. i(boolean) flushes, while i with two strings logs
     * info.
     */
    public static void b(String namePrefix, String tag, String message) { verboseInstance(namePrefix, tag, message); }
    public static void b(String tag, String message) { debug(tag, message); }
    public static void c(String tag, String message) { debug(tag, message); }
    public static void d(String tag, String message) { debug(tag, message); }
    public static void d(String namePrefix, String tag, String message) { debugInstance(namePrefix, tag, message); }
    public static void j(String tag, String message) { info(tag, message); }
    public static void i(String tag, String message) { info(tag, message); }
    public static void k(String namePrefix, String tag, String message) { infoInstance(namePrefix, tag, message); }
    public static void r(String tag, String message) { warn(tag, message); }
    public static void w(String tag, String message) { warn(tag, message); }
    public static void m(String tag, String message) { warn(tag, message); }
    public static void s(String namePrefix, String tag, String message) { warnInstance(namePrefix, tag, message); }
    public static void c(String tag, String message, Throwable throwable) { warnWithStack(tag, message, throwable); }
    public static void t(String tag, String message) { error(tag, message); }
    public static void e(String tag, String message) { error(tag, message); }
    public static void f(String tag, String message) { error(tag, message); }
    public static void u(String namePrefix, String tag, String message) { errorInstance(namePrefix, tag, message); }
    public static void e(String tag, String message, Throwable throwable) { errorWithStack(tag, message, throwable); }
    public static void f(String tag, String message, Throwable throwable) { errorWithStack(tag, message, throwable); }
    public static void exception(String tag, String message, Throwable throwable) { errorWithStack(tag, message, throwable); }
    public static List<File> g() { return getLogFiles(); }
    public static void h(String namePrefix, boolean isSync) { flush(namePrefix, isSync); }
    public static void i(boolean isSync) { flushSync(isSync); }
    public static void l(Context context, String namePrefix) { init(context, namePrefix); }
    public static void n(Context context, String namePrefix) { register(context, namePrefix); }
    public static void p(int logLevel) { setLogLevel(logLevel); }

    public static boolean isDebug() {
        // Compares PLog.logLevel the same way as isVerboseEnabled, returning true for levels from
        // 0 up to DEBUG's ordinal.
        return PLog.logLevel <= LogLevel.DEBUG.ordinal();
    }
}
