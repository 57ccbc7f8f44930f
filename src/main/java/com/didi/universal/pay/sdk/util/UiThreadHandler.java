package com.didi.universal.pay.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the cashier's work on the main thread.
 */
public class UiThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable task) {
        return HANDLER.post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return HANDLER.postDelayed(task, delayMillis);
    }
}
