package com.didi.hummer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread. Some callers use the short names (f, h) of the same members.
 */
public class UIThreadUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean f() {
        return isOnUiThread();
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void h(Runnable runnable) {
        runOnUiThread(runnable);
    }

}
