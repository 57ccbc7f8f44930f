/*
 * Wraps one main-looper Handler for posting, delayed posting, reposting and removing runnables on
 * the UI thread. Every method null-checks MAIN_HANDLER, a public non-final field, and returns
 * false or does nothing when it is null.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {
    public static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static Object CALLBACK_TOKEN = new Object();

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Returns false when the handler is null or Handler.post refuses the runnable, for example
     * while the main looper is quitting.
     */
    public static boolean post(Runnable runnable) {
        boolean isSuccess = false;
        if (MAIN_HANDLER != null) {
            isSuccess = MAIN_HANDLER.post(runnable);
        }
        return isSuccess;
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        boolean isSuccess = false;
        if (MAIN_HANDLER != null) {
            isSuccess = MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
        return isSuccess;

    }

    /**
     * Removes every pending post of this runnable, whatever its token, then posts it once
     * with the given delay.
     */
    public static boolean repostDelayed(Runnable runnable, long delayMillis) {
        boolean isSuccess = false;
        if (MAIN_HANDLER == null) {
            return isSuccess;
        }
        // Removing first means a runnable reposted many times runs once, after the last delay.
        MAIN_HANDLER.removeCallbacks(runnable);
        isSuccess = MAIN_HANDLER.postDelayed(runnable, delayMillis);
        return isSuccess;
    }

    public static void removeCallbacks(Runnable runnable) {
        if (MAIN_HANDLER != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }

    }
}
