package com.didi.beatles.im.utils;

import android.util.Log;

/**
 * The IM SDK's log. A call with more than one part takes the first as its tag and joins the rest
 * into the message; a call with one part logs it under the SDK's tag. A Throwable among the parts
 * is logged as the exception of the line.
 */
public final class IMLog {

    static final String TAG = "IM";

    private IMLog() {
    }

    public static void d(Object... parts) {
        log(Log.DEBUG, parts);
    }

    public static void i(Object... parts) {
        log(Log.INFO, parts);
    }

    public static void e(Object... parts) {
        log(Log.ERROR, parts);
    }

    private static void log(int priority, Object... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        String tag = parts.length > 1 ? String.valueOf(parts[0]) : TAG;
        StringBuilder message = new StringBuilder();
        Throwable error = null;
        for (int i = parts.length > 1 ? 1 : 0; i < parts.length; i++) {
            if (parts[i] instanceof Throwable && error == null) {
                error = (Throwable) parts[i];
            } else {
                message.append(parts[i]);
            }
        }
        if (error != null) {
            message.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, tag, message.toString());
    }
}
