package com.didichuxing.dfbasesdk.utils;

/**
 * The face SDK's assertions: a broken one throws in a debug build, so that it is seen at once,
 * and is only logged in a release build.
 */
public class CheckUtils {

    public static void check(boolean condition, String message) {
        if (!condition) {
            reportException(new IllegalStateException(message));
        }
    }

    /** The same as {@link #check(boolean, String)}, under the name the great wall report calls. */
    public static void a(boolean condition, String message) {
        check(condition, message);
    }

    public static void reportException(Throwable t) {
        if (DebugUtils.isDebug()) {
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        LogUtils.printException(t);
    }
}
