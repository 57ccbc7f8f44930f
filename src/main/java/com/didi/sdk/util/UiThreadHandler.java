package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThreadHandler {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable r) {
        return sHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return sHandler.postDelayed(r, delayMillis);
    }

    /**
     * Like postDelayed, but a runnable still waiting is dropped first, so it runs only once.
     */
    public static boolean postOnceDelayed(Runnable r, long delayMillis) {
        sHandler.removeCallbacks(r);
        return sHandler.postDelayed(r, delayMillis);
    }
}
