package com.didi.hummer2.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread, where script callbacks and views run.
 */
public class UIThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Whether this is the main thread. */
    public static boolean g() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /** Runs the task now on the main thread, else posts it there. */
    public static void i(Runnable runnable) {
        if (g()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
