/*
 * A Logger that appends INFO, WARN and ERROR lines to a per-user, per-day text file in logDir; the
 * other logging methods do nothing. Its state is static and shared by every instance: the
 * constructor stores the directory and starts one background HandlerThread. Each write method
 * checks both before formatting a line and posting it. writeLine then opens, appends to and closes
 * the file on that thread, so the caller never blocks on disk and lines land in posting order.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.TrackController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class TrackFileLogger implements Logger {
    /**
     * SimpleDateFormat is not thread-safe; formatLine locks timeFormat, and buildLogFile runs on
     * the handler thread.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Shared by all instances; non-null from the first construction until releaseHandler runs.
     */
    public static Handler handler = null;
    /**
     * Overwritten by each constructor, so the latest instance decides where every instance writes.
     */
    public static File logDir;

    public TrackFileLogger(File logDir) {
        TrackFileLogger.logDir = logDir;
        initHandler();
    }

    /**
     * Builds a fresh File on each call, so the name follows the current uid and day.
     */
    public static File getLogFile() {
        return buildLogFile();
    }

    /**
     * 初始化handler
     */
    private static void initHandler() {
        // Only the first construction starts a thread; later ones reuse it.
        if (handler == null) {
            final String name = "TrackSDKFileLoggerThread";
            HandlerThread ht = new HandlerThread(name);
            ht.start();
            handler = new Handler(ht.getLooper());
        }
    }

    /**
     * 释放handler
     */
    private static void releaseHandler() {
        // Pending writes are discarded and the thread stops. Clearing the field makes later write
        // calls skip, and the next constructor starts a new thread.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    private static String formatLine(Level lv, String format, Object... args) {
        if (lv == null || format == null) {
            return null;
        }
        String ret = null;
        try {
            // The level is shortened to its first letter, e.g. "12:03:04.567 W/msg". Text without
            // args is written as it is; a bad format yields null, and writeLine would then write
            // the text "null".
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(new Date());
            }
            ret = time + " " + lv.name().charAt(0) + "/" + ((args == null || args.length == 0) ? format : String.format(Locale.getDefault(), format, args));
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * For uid "42", the name is "42_tracksdk_" followed by the eight-digit day and ".txt"; with no
     * delegate, the uid is empty and the name starts with "_tracksdk_". The name is rebuilt for
     * every line, so writing moves to a new file when the day or the uid changes.
     */
    private static File buildLogFile() {
        String uid = getUid();
        String fileName = uid + "_tracksdk_" + dateFormat.format(new Date()) + ".txt";
        return new File(logDir, fileName);
    }

    public static String getUid() {
        ICommonInfoDelegate delegate = TrackController.getInstance().getConfig().getCommonInfoDelegate();
        return (delegate != null) ? delegate.getUid() : "";
    }

    /**
     * Each line is a separate task on the single handler thread, so lines from many threads never
     * mix within a line. The file is opened in append mode and written as UTF-8, and any I/O
     * failure drops only that line.
     */
    private static void writeLine(final String line) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(getLogFile(), true);
                    OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
                    writer.write(line);
                    writer.write("\n");
                    writer.flush();
                    // Closing the writer also closes fos. The finally block covers failures that
                    // happen before this point.
                    writer.close();
                } catch (Exception ex) {
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void trace(String s, Object... objects) {

    }

    @Override
    public void trace(String s, Throwable throwable) {

    }

    @Override
    public void debug(String s, Object... objects) {

    }

    @Override
    public void debug(String s, Throwable throwable) {

    }

    /**
     * TrackBaMaiLog passes no args, so its text is written without format parsing, even when it
     * contains a percent sign.
     */
    @Override
    public void info(String msg, Object... args) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.INFO, msg, args));
        }
    }

    @Override
    public void info(String s, Throwable throwable) {

    }

    @Override
    public void warn(String msg, Object... args) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.WARN, msg, args));
        }
    }

    @Override
    public void warn(String s, Throwable throwable) {
        if (handler != null && logDir != null) {
            // The message is followed by the throwable's stack trace.
            writeLine(formatLine(Level.WARN, "%s\n%s", s, Log.getStackTraceString(throwable)));
        }
    }

    @Override
    public void error(String msg, Object... args) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.ERROR, msg, args));
        }
    }

    @Override
    public void error(String s, Throwable throwable) {
        if (handler != null && logDir != null) {
            // Log.getStackTraceString returns an empty string for a null throwable, so the message
            // is then followed by an empty line.
            writeLine(formatLine(Level.ERROR, "%s\n%s", s, Log.getStackTraceString(throwable)));
        }
    }

    @Override
    public void traceEvent(String s, Object... objects) {

    }

    @Override
    public void traceEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void debugEvent(String s, Object... objects) {

    }

    @Override
    public void debugEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void infoEvent(String s, Object... objects) {

    }

    @Override
    public void infoEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void warnEvent(String s, Object... objects) {

    }

    @Override
    public void warnEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void errorEvent(String s, Object... objects) {

    }

    @Override
    public void errorEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    /**
     * Reports false, in line with the debug methods above, which write nothing.
     */
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public void println(String s) {

    }

    @Override
    public void write(byte[] bytes) {

    }
}
