/*
 * Static helpers that queue Runnables on the Android main thread through one shared Handler bound
 * to the main Looper; every method first checks that handler for null and then returns false or
 * does nothing.
 */
package com.weltetor.didispeech.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadTask {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getHandler() {
        return mainHandler;
    }

    public static final boolean post(Runnable r) {
        return mainHandler == null ? false : mainHandler.post(r);
    }

    public static final boolean postDelayed(Runnable r, long delayMillis) {
        return mainHandler == null ? false : mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Removing pending posts of the same Runnable first leaves at most one queued, so repeated
     * calls push its run back to delayMillis after the latest call.
     */
    public static final boolean postDelayedUnique(Runnable r, long delayMillis) {
        if (mainHandler == null) {
            return false;
        }

        mainHandler.removeCallbacks(r);

        return mainHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }


    public static void clearMessages() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
