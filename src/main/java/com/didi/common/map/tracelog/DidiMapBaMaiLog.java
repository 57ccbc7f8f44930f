/*
 * Static logging front end whose level methods all funnel into logSafely, which runs logInternal
 * and swallows whatever it throws. logInternal formats the message once, prints it to logcat when
 * debugEnabled is set, and when loggingEnabled is set passes INFO, WARN and ERROR lines to the
 * shared logger as tag plus message. setLogDirectory can swap the LoggerFactory logger for a file
 * logger. buildTagInfo separately derives a tag and a file:line suffix from the current thread's
 * stack.
 */
package com.didi.common.map.tracelog;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class DidiMapBaMaiLog {

    public static final String TAG = "DidiMapBaMaiLog";
    public static Logger logger = LoggerFactory.getLogger(TAG);

    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = true;

    public static void setLoggingEnabled(boolean val) { loggingEnabled = val;}

    /**
     * A null, missing or non-directory path leaves the current logger in place. A valid one builds
     * a new file logger, which also repoints that logger's shared directory.
     */
    public static void setLogDirectory(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            logger = new DidiMapFileLogger(dir);
        }
    }

    public static void setDebugEnabled(boolean val) {
        debugEnabled = val;
    }

    public static void debug(String tag, String msg, Object...args) {
        logSafely(Log.DEBUG, null, tag, msg, args);
    }

    public static void verbose(String tag, String msg, Object...args) {
        logSafely(Log.VERBOSE, null, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object...args) {
        logSafely(Log.WARN, null, tag, msg, args);
    }

    /**
     * This is still logged though msg is null, because logInternal only returns early when message
     * and throwable are both absent. The text is then the tag and an empty message.
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        logSafely(Log.WARN, throwable, tag, null);
    }

    public static void warnCause(Throwable throwable) {
        logSafely(Log.WARN, throwable, null, null);
    }

    public static void error(String tag, String msg, Object...args) {
        logSafely(Log.ERROR, null, tag, msg, args);
    }


    public static void errorThrowable(String tag, Throwable throwable) {
        logSafely(Log.ERROR, throwable, tag, null);
    }

    public static void errorWithCause(String tag, Throwable throwable, String msg, Object...args) {
        logSafely(Log.ERROR, throwable, tag, msg, args);
    }

    public static void errorCause(Throwable throwable) {
        logSafely(Log.ERROR, throwable, null, null);
    }

    public static void info(String tag, String msg, Object...args) {
        logSafely(Log.INFO, null, tag, msg, args);
    }

    /**
     * Failures such as a format string whose specifiers do not match args are dropped, so a
     * logging call never throws into its caller.
     */
    public static void logSafely(int level, Throwable throwable, String tag, String log, Object... args) {
        try {
            logInternal(level, throwable, tag, log, args);
        } catch (Exception e) {
        }
    }

    public static void logInternal(int level, Throwable throwable, String tag, String msg, Object... args) {
        if (TextUtils.isEmpty(msg) && null == throwable ) {
            return;
        }
        String log = "";
        String formattedMsg = null;
        // The given tag is used as is with an empty suffix; a null tag prints as the text null in
        // both outputs.
        TagInfo tagInfo = new TagInfo(tag, "");
        if (debugEnabled) {
            if (TextUtils.isEmpty(msg)) {
                formattedMsg = "";
            } else {
                formattedMsg = String.format(msg, args);
            }
            // the assembled debug line is printed to logcat at the call's level
            Log.println(level, TAG, new StringBuffer().append(tagInfo.getTag())
                    .append(" ").append(formattedMsg).append(" ").append(tagInfo.getMessage()).toString());
        }
        // DEBUG and VERBOSE rank below INFO in Android's levels, so they only ever reach logcat.
        // formattedMsg is reused when the debug branch already built it, so the message is not
        // formatted twice.
        if (loggingEnabled && level >= Log.INFO) {
            if (null == formattedMsg) {
                if (!TextUtils.isEmpty(msg)) {
                    log = String.format(msg, args);
                }
            } else {
                log = formattedMsg;
            }
            // Tag and message go in as arguments to "%s %s", so a '%' in the already formatted
            // text is not parsed again. For example, error("Nav", "eta=%d", 12) becomes
            // logger.error("%s %s", "Nav", "eta=12"). Levels above ERROR hit default and are
            // dropped.
            switch (level) {
                case Log.INFO:
                    logger.info("%s %s", tagInfo.getTag(), log);
                    break;
                case Log.WARN:
                    if (null == throwable) {
                        logger.warn("%s %s", tagInfo.getTag(), log);
                    } else {
                        logger.warn(String.format("%s %s", tagInfo.getTag(), log), throwable);
                    }

                    break;
                case Log.ERROR:
                    if (null == throwable) {
                        logger.error("%s %s", tagInfo.getTag(), log);
                    } else {
                        logger.error(String.format("%s %s", tagInfo.getTag(), log), throwable);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    public static TagInfo buildTagInfo(String customTag) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Frame 5 of the current thread's stack is taken as the caller to report. A shallower
        // stack leaves tag and message empty.
        if (null != elements && elements.length > 5) {
            StackTraceElement element = elements[5];
            String className = element.getClassName();
            if (!TextUtils.isEmpty((className))) {
                String tag = element.getFileName();
                if (!TextUtils.isEmpty(tag) && tag.contains(".")) {
                    // Trims the extension, so Foo.java gives Foo.
                    tag = tag.substring(0, tag.indexOf("."));
                } else {
                    // can't find file name, assign original class name instead
                    tag = "";
                }

                // Falls back to the simple class name, e.g. com.a.Foo gives Foo. The message
                // becomes " (Foo.java:42) ".
                tagInfo.setTag(TextUtils.isEmpty(tag) ?
                        className.substring(className.lastIndexOf(".") + 1, className.length()) : tag);
                tagInfo.setMessage(" (" + element.getFileName() + ":" + element.getLineNumber() + ") ");
            }
        }

        // A non-empty custom tag overrides the derived tag but keeps the file:line message.
        if (!TextUtils.isEmpty(customTag)) {
            tagInfo.setTag(customTag);
        }

        return tagInfo;
    }

    public static class TagInfo {
        public String tag = "";
        public String message = "";

        private TagInfo() {}

        private TagInfo(String tag, String message) {
            this.tag = tag;
            this.message = message;
        }

        public String getTag() {
            return tag;
        }

        public String setTag(String tag) {
            this.tag = tag;
            return tag;
        }

        public String getMessage() {
            return message;
        }

        public String setMessage(String message) {
            this.message = message;
            return message;
        }

    }
}
