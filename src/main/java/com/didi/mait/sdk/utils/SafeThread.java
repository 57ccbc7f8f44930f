package com.didi.mait.sdk.utils;

import java.util.concurrent.ExecutorService;

/**
 * Runs work on an executor so that an exception in the work, or an executor that refuses it, is
 * logged instead of ending the thread or the caller.
 */
public class SafeThread {

    public static final String TAG = "SafeThread";

    public static void executeSafely(ExecutorService executor, Runnable runnable) {
        try {
            executor.execute(() -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    LogUtil.error(TAG, "task failed", e);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "task not accepted", e);
        }
    }
}
