/*
 * Wraps a Handler tied to the main Looper so any thread can post, delay, replace or cancel
 * Runnables on the UI thread; each method returns false or does nothing when the handler is null.
 */
package com.didi.aoe.biz.common.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {
    public static Handler mainHandler;
    public static Object lock = new Object();

    static {
        // Runs once at class load, so the handler exists before any static method is used.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public static final boolean post(Runnable r) {
        return null == mainHandler ? false : mainHandler.post(r);
    }

    public static final boolean postDelayed(Runnable r, long delayMillis) {
        return null == mainHandler ? false : mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Removing first drops any pending post of this same Runnable instance. Calling twice with 500
     * ms therefore restarts the countdown rather than queuing two runs.
     */
    public static final boolean replacePostDelayed(Runnable r, long delayMillis) {
        if (mainHandler == null) {
            return false;
        } else {
            mainHandler.removeCallbacks(r);
            return mainHandler.postDelayed(r, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacks(r);
    }
}
