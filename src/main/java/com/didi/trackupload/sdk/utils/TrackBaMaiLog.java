/*
 * A static logging front end that sends INFO, WARN and ERROR messages to one shared Logger;
 * verbose and debug calls are dropped before they reach it. The logger comes from LoggerFactory
 * when the class loads, and it is named with a file tag when ApolloUtils enables that.
 * setFileLogger may later replace it with a TrackFileLogger. Every public log method goes through
 * logSafely, so an Exception raised while logging never reaches the caller.
 */
package com.didi.trackupload.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

class TrackBaMaiLog {
    public static boolean debugEnabled = false;

    public static final String TAG = "TrackSDK";
    public static final String FILE_TAG = "tracksdk";
    /**
     * Read once when the class loads, so later changes in the ApolloUtils answer have no effect
     * here.
     */
    public static final boolean useTracksdkTag = ApolloUtils.isTrackSdkLogTagEnabled();
    public static Logger logger = null;
    public static boolean logEnabled = true;

    static {
        // Throwable is caught so that a failing logging library leaves logger null instead of
        // making the class fail to load. logAtLevel then drops every message.
        try {
            if (useTracksdkTag) {
                logger = LoggerFactory.getLogger(TAG, FILE_TAG);
            } else {
                logger = LoggerFactory.getLogger(TAG);
            }
        } catch (Throwable t) {
        }
    }

    public TrackBaMaiLog() {
    }

    public static TagInfo createTagInfo(String tag) {
        final TagInfo tagInfo = new TagInfo();
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Derive the tag from a frame further up the call stack
        if (elements != null && elements.length > 5) {
            final StackTraceElement element = elements[5];
            final String className = element.getClassName();
            if (!TextUtils.isEmpty(className)) {
                final StringBuilder sb = new StringBuilder();
                final String fileName = element.getFileName();
                String newTag = "";
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    newTag = fileName.substring(0, fileName.indexOf("."));
                }
                sb.append(TextUtils.isEmpty(newTag) ? className.substring(className.lastIndexOf(".") + 1, className.length()) : newTag);

                TagInfo.setTag(tagInfo, sb.toString());
                TagInfo.setMessage(tagInfo, " (" + element.getFileName() + ":" + element.getLineNumber() + ") ");
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            TagInfo.setTag(tagInfo, tag);
        }
        return tagInfo;
    }

    public static void debug(String tag, String message) {
        // Priority numbers match android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
        logSafely(3, null, tag, message);
    }

    public static void error(String tag, String message) {
        logSafely(6, null, tag, message);
    }

    public static void error(String tag, Throwable tr) {
        logSafely(6, tr, tag, null);
    }

    public static void error(String tag, Throwable tr, String message) {
        logSafely(6, tr, tag, message);
    }

    public static void error(Throwable tr) {
        logSafely(6, tr, null, null);
    }

    public static void info(String tag, String message) {
        logSafely(4, null, tag, message);
    }

    /**
     * A call with neither text nor a throwable is dropped. The tag is joined to the text with a
     * space, so error(tr) with a null tag and message logs "null " plus the throwable. At INFO,
     * any throwable is not passed on.
     */
    public static void logAtLevel(int priority, Throwable tr, String tag, String message) {
        if (TextUtils.isEmpty(message) && tr == null) {
            return;
        }

        message = message == null ? "" : message;
        if (!logEnabled || priority < 4) {
            return;
        }
        if (logger == null) {
            return;
        }
        final String msg = tag + " " + message;
        switch (priority) {
            case Log.INFO:
                logger.info(msg);
                break;
            case Log.WARN:
                if (tr == null) {
                    logger.warn(msg);
                } else {
                    logger.warn(msg, tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    logger.error(msg);
                } else {
                    logger.error(msg, tr);
                }
                break;
            default:
                break;
        }
    }

    public static void logSafely(int priority, Throwable tr, String tag, String message) {
        try {
            logAtLevel(priority, tr, tag, message);
        } catch (Exception ex) {
        }
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    /**
     * Ignored when the file tag is in use. When logDir is not an existing directory, the current
     * logger stays. Each accepted call creates a new TrackFileLogger, which also changes the
     * shared directory all instances write to.
     */
    public static void setFileLogger(File logDir) {
        if (useTracksdkTag) {
            return;
        }
        if (logDir != null && logDir.exists() && logDir.isDirectory()) {
            logger = new TrackFileLogger(logDir);
        }
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public static void verbose(String tag, String message) {
        logSafely(2, null, tag, message);
    }

    public static void warn(String tag, String message) {
        logSafely(5, null, tag, message);
    }

    public static void warn(String tag, Throwable tr) {
        logSafely(5, tr, tag, null);
    }

    public static void warn(Throwable tr) {
        logSafely(5, tr, null, null);
    }

    public static class TagInfo {
        public String tag;
        public String message;

        public static String setTag(TagInfo tagInfo, String tag) {
            return tagInfo.tag = tag;
        }

        public static String setMessage(TagInfo tagInfo, String message) {
            return tagInfo.message = message;
        }

        private TagInfo() {
            this.tag = "";
            this.message = "";
        }

        public TagInfo(String tag, String message) {
            this.tag = tag;
            this.message = message;
        }
    }
}
