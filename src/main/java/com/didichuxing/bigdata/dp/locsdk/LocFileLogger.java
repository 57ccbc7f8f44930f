/*
 * Appends formatted log lines to one text file per day, on a background thread of its own. init
 * starts a HandlerThread and keeps the application context, and setLogDir picks the directory. The
 * level methods build an entry with formatEntry and pass it to writeLine, which posts the file
 * append to that thread. Nothing is written until context, handler and directory are all set.
 * release stops the thread and drops pending writes.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telvevan.common.tracesdk.TraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LocFileLogger {
    public Context appContext;
    public Handler handler = null;
    public File logDir;
    /**
     * SimpleDateFormat keeps mutable state, so formatEntry locks on this shared instance while it
     * formats the time.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    public static SimpleDateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    /**
     * Builds "time level/message", with the arguments applied through String.format. Example:
     * level "I", message "cid=%d", argument 5 gives "HH:mm:ss.SSS I/cid=5". Returns null for a
     * null level or message, or when formatting throws, such as a %d given a string.
     */
    public static String formatEntry(String level, String message, Object... arguments) {
        if (level == null || message == null) {
            return null;
        }

        try {
            final StringBuilder sb = new StringBuilder();
            synchronized (TIME_FORMAT) {
                sb.append(TIME_FORMAT.format(new Date())).append(" ");
            }
            sb.append(level).append("/");
            sb.append(String.format(Locale.getDefault(), message, arguments));

            return sb.toString();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // Pending writes are discarded before the looper quits, so queued lines are lost.
            // Setting handler to null lets a later init start a new thread.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * 错误日志
     *
     * @param msg  信息文本
     * @param args 参数
     */
    public void error(String msg, Object... args) {
        writeLine(formatEntry("E", msg, args));
    }

    /**
     * 信息日志
     *
     * @param msg  信息文本
     * @param args 参数
     */
    public void info(String msg, Object... args) {
        writeLine(formatEntry("I", msg, args));
    }


    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The application context is kept, not the caller's, so an Activity passed in is not held.
        appContext = context.getApplicationContext();

        // Repeat calls keep the existing thread and only refresh the context.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LocSDKFileLoggerThread");
            thread.start();

            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * 设置日志输出目录
     *
     * @param logPath 输出目录
     */
    public void setLogDir(File logPath) {
        logDir = logPath;
    }

    /**
     * 警告日志
     *
     * @param msg  信息文本
     * @param args 参数
     */
    public void warn(String msg, Object... args) {
        writeLine(formatEntry("W", msg, args));
    }

    public final void writeLine(final String line) {
        // The fields are copied to locals so the posted task uses one consistent set, even if
        // release or setLogDir changes them before it runs.
        final Context context = appContext;
        final Handler logHandler = handler;
        final File logDirectory = logDir;

        if (context != null && logHandler != null && logDirectory != null) {
            logHandler.post(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;

                    try {
                        if (!logDirectory.exists()) {
                            logDirectory.mkdirs();
                        }
                        // The name joins the value from TraceUtils.l, "_locsdk_" and today's
                        // yyyyMMdd date, so each day writes to a new file.
                        String filename = TraceUtils.l(context)
                                + "_locsdk_" + getDateFormat().format(new Date()) + ".txt";
                        // Opened in append mode, so lines add to the day's file instead of
                        // replacing it.
                        fos = new FileOutputStream(new File(logDirectory, filename), true);

                        OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.forName("UTF-8"));
                        osw.write(line);
                        osw.write("\n");
                        osw.flush();
                        // Closing the writer also closes fos. The finally block closes fos only
                        // for failures before this point.
                        osw.close();
                    } catch (Exception e) {
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }
}
