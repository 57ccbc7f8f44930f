package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class PoiBaseBamaiLog {

    public final static String TAG = "PoiBaseSDK";
    public static Logger logger = LoggerFactory.getLogger(TAG);

    public static boolean formatEnabled = false;// 格式化开关
    public static boolean loggingEnabled = true; // 日志开关（默认打开）

    /**
     * 设置日志开关
     * @param enable true  - 开启日志
     *               false - 关闭日志
     */
    public static void setLoggingEnabled(boolean enable) {
        PoiBaseBamaiLog.loggingEnabled = enable;
    }

    /**
     * 设置文件格式化开关
     * @param enable true  - 开启日志格式化
     *               false - 关闭日志格式化
     */
    public static void setFormatEnabled(boolean enable) {
        PoiBaseBamaiLog.formatEnabled = enable;
    }

    /**
     * 设置日志文件保存目录
     * @param dir
     */
    public static void setLogFileDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            logger = new PoiBaseFileLogger(dir);
        }
    }

    /**
     * Index 5 skips the frames from getStackTrace up to this helper's callers. Changing how deep
     * this is called from moves the chosen frame. A non-empty message replaces the derived tag.
     */
    public static TagInfo createTagInfo(String message) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length > 5) {
            StackTraceElement element = stackTrace[5];
            //className
            String className = element.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String simpleFileName = "";
                String fileName = element.getFileName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    simpleFileName = fileName.substring(0, fileName.indexOf("."));
                }
                // Uses the file name without its extension, and otherwise the simple class name,
                // e.g. "a.b.Foo" gives "Foo".
                TagInfo.setTag(tagInfo, TextUtils.isEmpty(simpleFileName) ? className.substring(
                        className.lastIndexOf(".") + 1, className.length()) : simpleFileName);
                TagInfo.setMessage(tagInfo, " (" + element.getFileName() + ":" + element.getLineNumber() + ") ");
            }
        }
        if (!TextUtils.isEmpty(message)) {
            TagInfo.setTag(tagInfo, message);
        }
        return tagInfo;
    }

    /**
     * verbose log with tag=TAG and Content
     */
    public static void verbose(String tag, String format, Object... args) {
        logSafely(Log.VERBOSE, null, tag, format, args);
    }

    /**
     * Sending a debug log with tag=TAG and Content
     *
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     */
    public static void debug(String tag, String format, Object... args) {
        logSafely(Log.DEBUG, null, tag, format, args);
    }


    /**
     * Sending an info log with tag=TAG and Content
     *
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     */
    public static void info(String tag, String format, Object... args) {
        logSafely(Log.INFO, null, tag, format, args);
    }

    /**
     * Sending an error log with tag=TAG and Content
     *
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     */
    public static void error(String tag, String format, Object... args) {
        logSafely(Log.ERROR, null, tag, format, args);
    }


    /**
     * Sending an warn log with tag=TAG and Content
     *
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     */
    public static void warn(String tag, String format, Object... args) {
        logSafely(Log.WARN, null, tag, format, args);
    }

    /**
     * Sending an warn log which carries throwable cause with tag=TAG
     *
     * @param tag String to serve as a log tag
     * @param tr  Throwable
     */
    public static void warnWithCause(String tag, Throwable tr) {
        logSafely(Log.WARN, tr, tag, null);
    }

    /**
     * Sending a warn log which only carries throwable cause with tag="" and content=""
     *
     * @param tr Throwable
     */
    public static void warnThrowable(Throwable tr) {
        logSafely(Log.WARN, tr, null, null);
    }

    /**
     * Sending an error log which carries throwable cause with tag=TAG
     *
     * @param tag String to serve as a log tag
     * @param tr  Throwable
     */
    public static void logError(String tag, Throwable tr) {
        logSafely(Log.ERROR, tr, tag, null);
    }

    /**
     * Sending an error log which carries throwable cause with tag=TAG and Content
     *
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     */
    public static void logErrorWithCause(String tag, Throwable tr, String format, Object... args) {
        logSafely(Log.ERROR, tr, tag, format, args);
    }

    /**
     * Sending an error log which only carries throwable cause with tag="" and content=""
     *
     * @param tr Throwable
     */
    public static void logThrowable(Throwable tr) {
        logSafely(Log.ERROR, tr, null, null);
    }

    /**
     * 输出指定级别的日志<br>
     *
     * @param tr     异常
     * @param tag    String to serve as a log tag
     * @param format String to serve as a log message and formatted using String.format(String, Object...) with args
     * @param args
     */
    public static void log(int logLevel, Throwable tr, String tag, String format, Object... args) {
        // Skips a call only when it has no format and no throwable, so a throwable alone is still
        // logged.
        if (TextUtils.isEmpty(format) && tr == null) {
            return;
        }
        String content = null;
        TagInfo tagInfo = new TagInfo(tag, "");

        // 生成消息
        if (formatEnabled) {
            // The formatted text is kept in content so the output step below does not format it
            // again.
            content = TextUtils.isEmpty(format) ? "" : String.format(format, args);
            String formattedMsg = new StringBuffer().append(TagInfo.getTag(tagInfo)).append(" ")
                    .append(content).append(" ")
                    .append(TagInfo.getMessage(tagInfo)).toString();
            if (!TextUtils.isEmpty(formattedMsg)) {
            }
        }

        // VERBOSE and DEBUG never reach the logger; only INFO, WARN and ERROR are written.
        if (loggingEnabled && logLevel >= Log.INFO) {
            // 真正输出日志
            content = content == null ? (TextUtils.isEmpty(format) ? "" : String.format(format, args)) : content;
            switch (logLevel) {
                case Log.INFO:
                    logger.info("%s %s", TagInfo.getTag(tagInfo), content);
                    break;
                case Log.WARN:
                    if (tr == null) {
                        logger.warn("%s %s", TagInfo.getTag(tagInfo), content);
                    } else {
                        logger.warn(String.format("%s %s", TagInfo.getTag(tagInfo), content), tr);
                    }
                    break;
                case Log.ERROR:
                    if (tr == null) {
                        logger.error("%s %s", TagInfo.getTag(tagInfo), content);
                    } else {
                        logger.error(String.format("%s %s", TagInfo.getTag(tagInfo), content), tr);
                    }
                    break;
            }
        }
    }

    /**
     * Any exception from formatting or the logger, such as a bad format string, is swallowed so
     * that logging never throws to the caller.
     */
    public static void logSafely(int logLevel, Throwable tr, String tag, String format, Object... args) {
        try {
            log(logLevel, tr, tag, format, args);
        } catch (Exception ignored) {
        }
    }

    public static class TagInfo {
        public String tag;
        public String message;

        public static String getTag(TagInfo tagInfo) {
            return tagInfo.tag;
        }

        public static String setTag(TagInfo tagInfo, String s) {
            tagInfo.tag = s;
            return s;
        }

        public static String getMessage(TagInfo tagInfo) {
            return tagInfo.message;
        }

        public static String setMessage(TagInfo tagInfo, String s) {
            tagInfo.message = s;
            return s;
        }

        private TagInfo() {
            this.tag = "";
            this.message = "";
        }

        private TagInfo(String tag, String message) {
            this.tag = tag;
            this.message = message;
        }
    }
}
