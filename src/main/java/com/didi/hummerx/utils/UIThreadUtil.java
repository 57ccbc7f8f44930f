package com.didi.hummerx.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: now when already there, else posted.
 */
public class UIThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
