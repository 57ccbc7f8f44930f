/*
 * Writes log lines through LoggerFactory under the shared logTag. Each line starts with the
 * calling class's simple name and method and ends with that caller's file and line. logWithTag and
 * logWithTagWarning read the caller from a fixed stack depth through getCallerInfo, then pass the
 * message to logInternal and to the logger. The tag argument reaches only logInternal, and
 * logWithDefaultTag goes through logWithTag with logTag.
 */
package com.didi.payment.thirdpay.util;

import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;

public class LogHelper {
    public static final boolean DEBUG = false;
    public static String logTag = "third_pay_log";

    public static class TagInfo {
        public String tag;
        public String location;

        private TagInfo() {
            this.tag = "";
            this.location = "";
        }
    }

    /**
     * Reads the frame at index in the current thread's stack. For example, class a.b.Foo in method
     * bar at Foo.java:42 gives the tag "Foo|bar" and the location " (Foo.java:42) ". If the stack
     * is too short, the tag is logTag and the location is empty.
     */
    public static TagInfo getCallerInfo(int index) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null && elements.length > index) {
            StackTraceElement element = elements[index];
            String tempTag = element.getClassName();
            if (!TextUtils.isEmpty(tempTag)) {
                tagInfo.tag = tempTag.substring(tempTag.lastIndexOf(".") + 1, tempTag.length()) + "|" + element.getMethodName();
                tagInfo.location = " (" + element.getFileName() + ":" + element.getLineNumber() + ") ";
            }
        } else {
            tagInfo.tag = logTag;
        }
        return tagInfo;
    }

    public static void logInternal(String type, String content) {
    }

    public static void logWithDefaultTag(String content) {
        logWithTag(logTag, content);
    }

    public static void logWithTag(String tag, String content) {
        // Depth 4 counts frames from the top of the stack, so adding or removing a wrapper between
        // the caller and this method changes which frame gets reported.
        TagInfo tagInfo = getCallerInfo(4);
        logInternal(tag, content);
        LoggerFactory.getLogger(logTag).info("%s %s %s", tagInfo.tag, content, tagInfo.location);
    }

    /** As logWithTag, at warning level: a failed pay or sign step. */
    public static void logWithTagWarning(String tag, String content) {
        TagInfo tagInfo = getCallerInfo(4);
        logInternal(tag, content);
        LoggerFactory.getLogger(logTag).warn("%s %s %s", tagInfo.tag, content, tagInfo.location);
    }
}
