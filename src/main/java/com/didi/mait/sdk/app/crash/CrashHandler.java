/*
 * Becomes the process-wide uncaught-exception handler when constructed, and passes each uncaught
 * exception, after the handleException hook, on to the handler that was the default before it.
 */
package com.didi.mait.sdk.app.crash;

import androidx.annotation.NonNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        handleException(t, e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    // 崩溃处理钩子，目前不做任何处理
    public final void handleException(@NonNull Thread thread, @NonNull Throwable e) {
    }

}
