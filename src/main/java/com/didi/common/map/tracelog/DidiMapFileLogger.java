/*
 * Logger that appends formatted lines to a per-day text file under a directory shared by all
 * instances. info, warn and error build a line in formatLine on the calling thread, stamped with
 * time and level initial. appendLine then posts the line to one background HandlerThread, which
 * opens the day's file in append mode for each line. handler and logDir are static, so every
 * instance writes through the same thread into the directory given by the last constructor call.
 * Lines sent after releaseHandler are dropped, and the debug, trace and event methods do nothing.
 */
package com.didi.common.map.tracelog;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DidiMapFileLogger implements Logger {

    /**
     * Set by each constructor call, so the latest instance decides where every instance writes.
     */
    public static File logDir;

    public static Handler handler;

    /**
     * SimpleDateFormat is not thread-safe: formatLine, which runs on the callers' threads, locks
     * timeFormat; buildDailyLogFile runs on the handler thread.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public DidiMapFileLogger(File logDir) {
        DidiMapFileLogger.logDir = logDir;
        initHandler();
    }

    public static File getLogFile() {
        return buildDailyLogFile();
    }

    /**
     * Creates the writer thread at most once, and later constructors reuse it. Its single thread
     * keeps lines in the order they were posted.
     */
    public static void initHandler() {
        if (null == handler) {
            HandlerThread ht = new HandlerThread("PoiBaseFileLoggerThread");
            ht.start();
            handler = new Handler(ht.getLooper());
        }
    }

    /**
     * Discards lines still queued, stops the thread and clears handler. Later appends are dropped
     * until initHandler runs again.
     */
    public static void releaseHandler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    public static String formatLine(Level level, String fmt, Object... args) {
        // A null level or format, or a format error such as too few args, yields null instead of
        // throwing.
        if (null == level || null == fmt) {
            return null;
        }
        String line = null;
        try {
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(new Date());
            }
            // For example, WARN with "%s %s", "Nav", "late" gives a line like 10:15:30.250 W/Nav
            // late.
            line = String.format("%s %s/%s",
                    time,
                    level.name().charAt(0),
                    String.format(Locale.getDefault(), fmt, args));
        } catch (Exception exception) {
            return null;
        }
        return line;
    }

    public static File buildDailyLogFile() {
        // Resolved on every append, so lines roll into a new _poibase_ file named by yyyyMMdd once
        // the date changes.
        String dateStr = dateFormat.format(new Date());
        String fileName = "_poibase_" + dateStr + ".txt";
        return new File(logDir, fileName);
    }


    /**
     * The line is written on the handler thread, so the caller never blocks on file I/O. If the
     * handler was released, the line is dropped.
     */
    public static void appendLine(final String line) {
        // Read once into a local, so a concurrent releaseHandler cannot null it between the check
        // and the post.
        final Handler h = handler;
        if (null == h) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                OutputStreamWriter osw = null;
                FileOutputStream fos = null;
                try {
                    // Each line reopens the file in append mode and closes it, so nothing stays
                    // open between writes. Any failure is swallowed and the line is lost; this
                    // includes a null line from formatLine, which makes write throw.
                    fos = new FileOutputStream(getLogFile(), true);
                    osw = new OutputStreamWriter(fos, "utf-8");
                    osw.write(line);
                    osw.write("\n");
                    osw.flush();
                    osw.close();
                } catch (Exception e) {
                } finally {
                    // Closes the stream even when the writer was never built or failed before its
                    // own close.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e2) {
                        }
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
    public void setName(String name) {

    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void debug(String message, Throwable throwable) {
    }

    @Override
    public void debug(String format, Object... objects) {
    }

    @Override
    public void debugEvent(String event, Map<?, ?> map) {
    }

    @Override
    public void debugEvent(String event, Object... objects) {
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void trace(String message, Throwable throwable) {
    }

    @Override
    public void trace(String format, Object... objects) {
    }

    @Override
    public void traceEvent(String event, Map<?, ?> map) {
    }

    @Override
    public void traceEvent(String event, Object... objects) {
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void info(String message, Throwable throwable) {
    }

    @Override
    public void info(String format, Object... objects) {
        // Both shared fields must be set, which holds once a constructor has run and
        // releaseHandler has not.
        if (null != handler && null != logDir) {
            appendLine(formatLine(Level.INFO, format, objects));
        }
    }

    @Override
    public void infoEvent(String event, Map<?, ?> map) {
    }

    @Override
    public void infoEvent(String event, Object... objects) {
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void warn(String message, Throwable throwable) {
        if (null != handler && null != logDir) {
            // Only the message is written, routed through "%s" so '%' characters in it print
            // literally. The throwable's text is not recorded.
            appendLine(formatLine(Level.WARN, "%s", message));
        }
    }

    @Override
    public void warn(String format, Object... objects) {
        if (null != handler && null != logDir) {
            appendLine(formatLine(Level.WARN, format, objects));
        }
    }

    @Override
    public void warnEvent(String event, Map<?, ?> map) {
    }

    @Override
    public void warnEvent(String event, Object... objects) {
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (null != handler && null != logDir) {
            appendLine(formatLine(Level.ERROR, "%s", message));
        }
    }

    @Override
    public void error(String format, Object... objects) {
        if (null != handler && null != logDir) {
            appendLine(formatLine(Level.ERROR, format, objects));
        }
    }

    @Override
    public void errorEvent(String event, Map<?, ?> map) {
    }

    @Override
    public void errorEvent(String event, Object... objects) {
    }


    @Override
    public void println(String line) {
        // Written as is, without the time and level prefix that formatLine adds.
        if (handler != null) {
            appendLine(line);
        }
    }

    @Override
    public void write(byte[] bytes) {
        if (handler != null && bytes != null) {
            // The bytes are decoded as UTF-8 and appended as one line.
            appendLine(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
