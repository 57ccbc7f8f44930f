/*
 * Runs work either on the Android main thread through a shared Handler, or off it on one lazily
 * created single-thread executor, so background tasks run one at a time in the order they were
 * submitted.
 */
package com.zensatra.wsgbackup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Executor executor = null;

    public ThreadUtils() {
    }

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMills) {
        mainHandler.postDelayed(r, delayMills);
    }

    public static void runOnNonUIThread(Runnable r) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        // Errors from execute, such as a rejection, are caught, so the task is dropped instead of
        // the error reaching the caller.
        try {
            executor.execute(r);
        } catch (Throwable e) {
            new StringBuilder().append("ThreadUtils->runOnNonUIThread error ").append(e);
        }

    }
}
