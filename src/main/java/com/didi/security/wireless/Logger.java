package com.didi.security.wireless;

import android.util.Log;

/**
 * The security module's log: a line of the module's tag (its callers' own) at debug level.
 */
public final class Logger {

    private Logger() {
    }

    /** Logs {@code message} under {@code tag}. */
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
