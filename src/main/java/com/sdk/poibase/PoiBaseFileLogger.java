/*
 * Implements the logging interface by appending info, warn and error lines to a per-day text file,
 * written on one background thread; every other level and method does nothing. State is static and
 * shared by all instances. The constructor replaces the log directory but starts the background
 * thread only if none exists, so later instances reuse it. Each write formats its line on the
 * caller's thread and posts it to that thread's handler, so lines are written in the order they
 * are posted.
 */
package com.sdk.poibase;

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

/**
 * Log to log directory. tag is TrackFileLogger
 *
 *
 */
public class PoiBaseFileLogger implements Logger {
	/**
	 * SimpleDateFormat is not thread-safe; formatLine locks timeFormat on the calling thread, and
	 * dateFormat is used on the log thread.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Static, so constructing a second logger sends every later write to the new directory,
     * including writes already queued, because the file is resolved when each task runs.
     */
    public static File logDir;
    public static Handler handler;

    public PoiBaseFileLogger(File logDir) {
        PoiBaseFileLogger.logDir = logDir;
        startHandlerThread();
    }

    public static File getLogFile() {
        return buildLogFile();
    }
    private static void startHandlerThread() {
        if (handler == null) {
            HandlerThread logThread = new HandlerThread("PoiBaseFileLoggerThread");
            logThread.start();
            handler = new Handler(logThread.getLooper());
        }
    }

    private static void stopHandlerThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Returns null when level or message is null, or when String.format throws, for example on a
     * missing argument. Example: WARN with "x=%d" and 5 at 14:03:07.250 gives "14:03:07.250
     * W/x=5".
     */
    private static String formatLine( Level level, String message, Object... args) {
        String fmtMsg = null;
        if (level != null && message != null) {
            try {
                String time;
                synchronized (timeFormat) {
                    time = timeFormat.format(new Date());
                }
                fmtMsg = time
					+ " " + level.name().charAt(0)
					+ "/" + String.format(Locale.getDefault(), message, args);
            } catch (Exception ignored) {
            }
        }
        return fmtMsg;
    }

    private static File buildLogFile() {
        // The name carries the current yyyyMMdd date, so a new file begins after midnight in the
        // default time zone.
        String logFileName = "_poibase_" + dateFormat.format(new Date()) + ".txt";
        return new File(logDir, logFileName);
    }

    private static void writeLine(final String message) {
        // A null line from formatLine makes osw.write throw inside the try. The exception is
        // swallowed and nothing is written.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Opened in append mode for each line and closed afterwards, so no handle
                    // stays open between lines. Closing the writer also closes fos, and the close
                    // in finally covers paths where the writer was never closed.
                    fos = new FileOutputStream(getLogFile(), true);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                    osw.write(message);
                    osw.write("\n");
                    osw.flush();
                    osw.close();
                } catch (Exception ignore) {

                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        });
    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        // Debug is reported as off, and the debug methods below write nothing.
        return false;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void println(String line) {

    }

    @Override
    public void write(byte[] buf) {

    }

    @Override
    public void trace(String msg, Throwable tr) {

    }

    @Override
    public void trace(String msg, Object... args) {

    }

    @Override
    public void traceEvent(String event, Map<?, ?> map) {

    }

    @Override
    public void traceEvent(String msg, Object... args) {

    }

    @Override
    public void debug(String msg, Throwable tr) {

    }

    @Override
    public void debug(String msg, Object... args) {

    }

    @Override
    public void debugEvent(String msg, Map<?, ?> fields) {

    }

    @Override
    public void debugEvent(String msg, Object... args) {

    }

    @Override
    public void info(String msg, Throwable tr) {

    }

    @Override
    public void info(String msg, Object... args) {
        // Nothing is logged before a directory is set, or once the handler is gone.
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.INFO, msg, args));
        }
    }

    @Override
    public void infoEvent(String msg, Map<?, ?> fields) {

    }

    @Override
    public void infoEvent(String msg, Object... args) {

    }

    @Override
    public void warn(String msg, Throwable tr) {
        // Only msg is written. It is passed as an argument to "%s", so any % in it is kept
        // literally, and the throwable does not appear in the line.
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.WARN, "%s", msg));
        }
    }

    @Override
    public void warn(String msg, Object... args) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.WARN, msg, args));
        }
    }

    @Override
    public void warnEvent(String msg, Map<?, ?> fields) {

    }

    @Override
    public void warnEvent(String msg, Object... args) {

    }

    @Override
    public void error(String msg, Throwable tr) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.ERROR, "%s", msg));
        }
    }

    @Override
    public void error(String msg, Object... args) {
        if (handler != null && logDir != null) {
            writeLine(formatLine(Level.ERROR, msg, args));
        }
    }

    @Override
    public void errorEvent(String msg, Map<?, ?> fields) {

    }

    @Override
    public void errorEvent(String msg, Object... args) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }
}
