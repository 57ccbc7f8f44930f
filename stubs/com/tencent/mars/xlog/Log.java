package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the static log facade of Tencent Mars xlog (not served by any registry). Lines go
 * to the appender that {@link #appenderOpen} opened on the {@link Xlog} set with
 * {@link #setLogImp}, and to android.util.Log while the console log is open; with no appender open
 * they reach only the console.
 */
public class Log {
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};
    private static final int BUFFER_LIMIT = 16 * 1024;

    private static Xlog logImp;
    private static boolean consoleLogOpen = true;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        if (logImp != null) {
            logImp.appenderOpen(level, mode, cacheDir, logDir, namePrefix);
        }
    }

    public static LogInstance openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        return logImp == null ? null : logImp.openLogInstance(level, mode, cacheDir, logDir, namePrefix);
    }

    /** Null when no instance of that prefix was opened. */
    public static LogInstance getLogInstance(String namePrefix) {
        return logImp == null ? null : logImp.getLogInstance(namePrefix);
    }

    public static void v(String tag, String msg) {
        write(Xlog.LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Xlog.LEVEL_ERROR, tag, msg);
    }

    public static void appenderFlushSync(boolean isSync) {
        LogInstance appender = logImp == null ? null : logImp.defaultAppender();
        if (appender != null) {
            appender.appenderFlush();
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    private static void write(int level, String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, String.valueOf(msg));
        }
        LogInstance appender = logImp == null ? null : logImp.defaultAppender();
        if (appender != null) {
            appender.append(level, tag, msg);
        }
    }

    /** One appender: its level threshold, buffering mode and file prefix. */
    public static class LogInstance {
        private final int level;
        private final int mode;
        private final File dir;
        private final String namePrefix;
        private final StringBuilder buffer = new StringBuilder();

        LogInstance(int level, int mode, String logDir, String namePrefix) {
            this.level = level;
            this.mode = mode;
            this.dir = new File(logDir);
            this.namePrefix = namePrefix;
        }

        public void v(String tag, String msg) {
            append(Xlog.LEVEL_VERBOSE, tag, msg);
        }

        public void d(String tag, String msg) {
            append(Xlog.LEVEL_DEBUG, tag, msg);
        }

        public void i(String tag, String msg) {
            append(Xlog.LEVEL_INFO, tag, msg);
        }

        public void w(String tag, String msg) {
            append(Xlog.LEVEL_WARNING, tag, msg);
        }

        public void e(String tag, String msg) {
            append(Xlog.LEVEL_ERROR, tag, msg);
        }

        public void appenderFlush() {
            appenderFlushSync();
        }

        public synchronized void appenderFlushSync() {
            if (buffer.length() == 0) {
                return;
            }
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            dir.mkdirs();
            try (Writer writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true)) {
                writer.write(buffer.toString());
                buffer.setLength(0);
            } catch (IOException e) {
                android.util.Log.w("xlog", "cannot write " + dir, e);
            }
        }

        synchronized void append(int level, String tag, String msg) {
            if (level < this.level) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            buffer.append('[').append(LEVEL_NAMES[level]).append("][").append(time).append("][")
                    .append(tag).append("] ").append(msg).append('\n');
            if (mode == Xlog.MODE_SYNC || buffer.length() > BUFFER_LIMIT) {
                appenderFlushSync();
            }
        }

        void appenderClose() {
            appenderFlushSync();
        }
    }
}
