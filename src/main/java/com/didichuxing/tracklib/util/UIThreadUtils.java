/*
 * Posts runnables to the main looper through one static Handler, either immediately or after a
 * delay in milliseconds; a null runnable is ignored.
 */
package com.didichuxing.tracklib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class UIThreadUtils {
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UIThreadUtils() {
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mMainHandler.postDelayed(runnable, delayMillis);
        }
    }
}
