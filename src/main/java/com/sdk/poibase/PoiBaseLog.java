package com.sdk.poibase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  地图日志入库
 *  1.默认把所有日志Info及以上级别的信息输出到文件
 *  2.提供 debug,info,error方法，日志输出会带有[缺省标签]
 *
 */
public class PoiBaseLog {
    static {
        // Runs once when the class is first loaded, so a toggle change later needs a restart to
        // take effect.
        PoiBaseBamaiLog.setFormatEnabled(Constant.DEBUG);
        PoiBaseBamaiLog.setLoggingEnabled(Apollo.o("poibase_log_enable_switch").a());
    }

    public interface UILogStream {
        void append(CharSequence s);
    }

    public static UILogStream logStream;
    public static UILogStream getLogStream() {
        return logStream;
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());

    /**
     * debug log with tag and message
     * @param tag
     * @param message
     */
    public static void debug(String tag, String message) {
        debugWithStream(tag, message, false);
    }

    /**
     * debug log with tag and message, whitch will append to uilog if need
     * @param tag
     * @param message
     * @param appendStreamLog
     */
    public static void debugWithStream(String tag, String message, boolean appendStreamLog) {
        PoiBaseBamaiLog.debug(tag, message);
        if (appendStreamLog) {
            appendLog(tag, message);
        }
    }

    /**
     * plain log with tag and message, at debug level
     */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /**
     * error-level log with tag and message
     * @param tag
     * @param message
     */
    public static void info(String tag, String message) {
        infoWithStream(tag, message, false);
    }

    /**
     * error-level log with tag and message, whitch will append to uilog if need
     * @param tag
     * @param message
     * @param appendStreamLog
     */
    public static void infoWithStream(String tag, String message, boolean appendStreamLog) {
        PoiBaseBamaiLog.error(tag, message);
        if (appendStreamLog) {
            appendLog(tag, message);
        }
    }

    /**
     * error log with tag and message
     * @param tag
     * @param message
     * @param throwable
     */
    public static void error(String tag, String message, Throwable throwable) {
        errorWithStream(tag, message, throwable, false);
    }

    /**
     * error log with tag and message, whitch will append to uilog if need
     * @param tag
     * @param message
     * @param throwable
     * @param appendStreamLog
     */
    public static void errorWithStream(String tag, String message, Throwable throwable, boolean appendStreamLog) {
        PoiBaseBamaiLog.logErrorWithCause(tag, throwable, message);
        if (appendStreamLog) {
            appendLogWithCause(tag, message, throwable);
        }
    }

    /**
     * MapLog: info log with tag and message
     * @param tag
     * @param message
     */
    public static void logMapInfo(String tag, String message) {
        infoWithTag(tag + "maplog: ", message, false);
    }

    /**
     * info log with message
     * @param message
     * @param appendStreamLog
     */
    public static void infoWithTag(String tag, String message, boolean appendStreamLog) {
        PoiBaseBamaiLog.info(tag, message);
        if (appendStreamLog) {
            appendLog(tag, message);
        }
    }

    /**
     * verbose log with tag and message
     * @param tag
     * @param message
     */
    public static void verbose(String tag, String message) {
        verboseWithStream(tag, message, false);
    }

    /**
     * verbose log with tag and message, whitch will append to uilog if need
     * @param tag
     * @param message
     * @param appendStreamLog
     */
    public static void verboseWithStream(String tag, String message, boolean appendStreamLog) {
        PoiBaseBamaiLog.verbose(tag, message);
        if (appendStreamLog) {
            appendLog(tag, message);
        }
    }

    /**
     * warn log with tag and message
     * @param tag
     * @param message
     */
    public static void warn(String tag, String message) {
        warnWithStream(tag, message, false);
    }

    /**
     * warn log with tag and message, whitch will append to uilog if need
     * @param tag
     * @param message
     * @param appendStreamLog
     */
    public static void warnWithStream(String tag, String message, boolean appendStreamLog) {
        PoiBaseBamaiLog.warn(tag, message);
        if (appendStreamLog) {
            appendLog(tag, message);
        }
    }

    /**
     * 输出到日志流
     *
     * @param tag     日志标签
     * @param message 日志正文
     */
    public static void appendLog(final String tag, final String message) {
        appendLogWithCause(tag, message, null);
    }

    /**
     * Does nothing in non-debug builds or without a stream. The stream is checked again on the
     * main thread because it may be cleared before the post runs.
     */
    public static void appendLogWithCause(final String tag, final String message, final Throwable th) {
        if (!Constant.DEBUG || logStream == null) {
            return;
        }

        final String time;
        synchronized (timeFormat) {
            time = timeFormat.format(new Date());
        }
        final String line = "[" + tag + "] " + message + "\n";
        final String msg = th != null ? "Throwable=" + Log.getStackTraceString(th) + "\n" : "";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getLogStream() != null) {
                    getLogStream().append(time + line + msg);
                }
            }
        });
    }

    public static void setLogDir(File dir) {
        PoiBaseBamaiLog.setLogFileDir(dir);
    }

}
