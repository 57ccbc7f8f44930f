/*
 * Routes library log calls to a shared Logger named "maplog", gated by a log switch read from
 * PoiBaseLibApolloUtil on every call. Each public entry point funnels into log, which formats the
 * message with String.format, puts the tag before it and appends the tag's extra text. Only the
 * INFO, WARN and ERROR priorities reach the logger, so debug and trace calls are dropped after at
 * most being formatted. The verbose flag, set through setVerbose, makes log build its tag and
 * message before it checks the switch.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class L {

    public static String defaultTag = "maplog";
    /**
     * Overwritten with the switch's current value on every log call that passes the empty-message
     * check.
     */
    public static boolean apolloEnabled;

    public static final Logger logger = LoggerFactory.getLogger("maplog");

    public static boolean verbose = false;

    public static TagInfo createTagInfo(String tag) {
        TagInfo info = new TagInfo();
        if (!TextUtils.isEmpty(tag)) {
            TagInfo.setTag(info, tag);
        }
        return info;
    }

    /**
     * 打印debug信息
     */
    public static void debug(String tag, String msg, Object... args) {
        log(Log.DEBUG, null, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(Log.WARN, null, tag, msg, args);
    }

    public static void warn(String message, Throwable tr) {
        // The message travels in the tag slot with a null msg, so it prints as the tag followed by
        // an empty message; the non-null throwable keeps log from returning early.
        log(Log.WARN, tr, message, null);
    }

    public static void warn(Throwable tr) {
        log(Log.WARN, tr, null, null);
    }

    /**
     * 打印信息
     */
    public static void info(String tag, String msg, Object... args) {
        log(Log.INFO, null, tag, msg, args);
    }

    public static void log(int priority, Throwable tr, String tag, String msg, Object... args) {

        // For example, info("poi", "") logs nothing, while a throwable alone is still logged with
        // an empty message.
        if (TextUtils.isEmpty(msg) && (tr == null)) {
            return;
        }

        apolloEnabled = PoiBaseLibApolloUtil.isLogEnabled();

        TagInfo info = null;

        String messageFinal = null;

        if (verbose) {
            info = createTagInfo(tag);

            String formatMessage;
            if (TextUtils.isEmpty(msg)) {
                formatMessage = "";
            } else {
                // If String.format throws, for example on "%d" with a string argument, this fixed
                // text is logged instead of the raw msg.
                formatMessage = "\u65e5\u5fd7\u6253\u5370--format --exception";
                try {
                    formatMessage = String.format(msg, args);
                } catch (Exception exception) {

                }
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append(TagInfo.getTag(info))
                    .append(" ")
                    .append(formatMessage)
                    .append(" ")
                    .append(TagInfo.getExtra(info));
            String messageToPrint = buffer.toString();
            if (TextUtils.isEmpty(messageToPrint)) {

            }
            messageFinal = formatMessage;
        }

        // With the switch off nothing reaches the logger, even when verbose is set.
        if (!apolloEnabled) {
            return;
        }

        if (info == null) {
            info = createTagInfo(tag);
        }

        if (messageFinal == null) {
            if (TextUtils.isEmpty(msg)) {
                messageFinal = "";
            } else {
                messageFinal = "\u65e5\u5fd7\u6253\u5370--format --exception";
                try {
                    messageFinal = String.format(msg, args);
                } catch (Exception exception) {

                }
            }
        }
        // For example, info("poi", "count=%d", 3) sends the tag "poi", the message "count=3" and
        // the extra text; Log.DEBUG and Log.VERBOSE from debug and trace match no case.
        switch (priority) {
            case Log.INFO:
                logger.info("%s %s %s", TagInfo.getTag(info), messageFinal, TagInfo.getExtra(info));
                break;
            case Log.WARN:
                if (tr == null) {
                    logger.warn("%s %s %s", TagInfo.getTag(info), messageFinal, TagInfo.getExtra(info));
                } else {
                    // With a throwable, the three parts are formatted here, so the logger receives
                    // one finished string plus the throwable.
                    logger.warn(String.format("%s %s %s", TagInfo.getTag(info), messageFinal, TagInfo.getExtra(info)), tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    logger.error("%s %s %s", TagInfo.getTag(info), messageFinal, TagInfo.getExtra(info));
                } else {
                    logger.error(String.format("%s %s %s", TagInfo.getTag(info), messageFinal, TagInfo.getExtra(info)), tr);
                }
                break;
            default:
                break;
        }
    }

    public static void setVerbose(boolean verbose) {
        L.verbose = verbose;
    }

    public static void trace(String tag, String msg, Object... args) {
        log(Log.VERBOSE, null, tag, msg, args);
    }

    public static void warn2(String tag, String msg, Object... args) {
        log(Log.WARN, null, tag, msg, args);
    }

    public static void warn2(String message, Throwable tr) {
        log(Log.WARN, tr, message, null);
    }

    public static void warn2(Throwable tr) {
        log(Log.WARN, tr, null, null);
    }

    /**
     * Holds a tag and an extra text, both empty by default; because the constructor is private,
     * createTagInfo is how callers obtain one.
     */
    public static class TagInfo {

        public String tag = "";
        public String extra = "";

        private TagInfo() {}

        public static String getTag(TagInfo obj) {
            return obj.tag;
        }

        /**
         * Returns the tag it has just stored.
         */
        public static String setTag(TagInfo obj, String tag) {
            return obj.tag = tag;
        }

        public static String getExtra(TagInfo obj) {
            return obj.extra;
        }

    }
}
