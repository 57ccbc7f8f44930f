/*
 * Logging helpers gated by DebugUtils.isDebug. printException prints a stack trace only in debug
 * builds. logDebug finds the first stack frame outside this class and formats the message with
 * that frame's location. formatLog and getCallerElement can also be called on their own to tag a
 * message with where it came from.
 */
package com.didichuxing.dfbasesdk.utils;

import androidx.annotation.Nullable;

public class LogUtils {

    public static final String TAG = "DiFace";// 项目log Tag

    public static void logVerbose(String msg) {
    }

    public static void logDebug(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            // The stack walk runs only when isDebug is true.
            StackTraceElement caller = getCallerElement();
            formatLog(msg, caller);
        }
    }

    public static void logInfo(String msg) {
    }

    public static void logWarn(String tag, String msg) {
        DebugUtils.isDebug();
    }

    public static void logError(String tag, String msg) {
        DebugUtils.isDebug();
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        DebugUtils.isDebug();
    }

    public static void logFatal(String msg) {
    }

    public static void logException(String msg, Throwable t) {
    }

    public static void printException(Throwable t) {
        if (DebugUtils.isDebug()) {
            if (t != null) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Example: msg "ok" with frame a.b.Foo.run at Foo.java:12 gives "ok at Foo#run (Foo.java:12)
     * ", which ends with two spaces. A null frame returns msg unchanged.
     */
    public static String formatLog(String msg, StackTraceElement frame) {
        if (frame == null) {
            return msg;
        }
        String classNameSimple = getSimpleClassName(frame.getClassName());
        String methodName = frame.getMethodName();
        int line = frame.getLineNumber();
        // 追加 "(文件名:行号)" 形式的位置信息
        StringBuilder logMsg = new StringBuilder()
                .append(msg)
                .append(" at ")
                .append(classNameSimple).append("#").append(methodName)
                .append(" (")
                    .append(frame.getFileName()).append(":").append(line)
                .append(")  ");

        return logMsg.toString();
    }

    public static String getSimpleClassName(String fullClassName) {
        // lastIndexOf returns -1 when there is no dot, so the whole name is returned. Nested
        // classes keep their $ part, as in Outer$Inner.
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }

    @Nullable
    public static StackTraceElement getCallerElement() {
        StackTraceElement caller = null;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        boolean found = false;
        // Frames run from the innermost outward. The first LogUtils frame sets found, and the next
        // frame from another class is taken as the caller. Returns null if no LogUtils frame is
        // followed by a frame from another class.
        for (StackTraceElement frame : stackTrace) {
            boolean isLogUtils = frame.getClassName().equals(LogUtils.class.getName());
            if (found && !isLogUtils) {
                caller = frame;
                break;
            } else if (isLogUtils) {
                found = true;
            }
        }
        return caller;
    }


}
