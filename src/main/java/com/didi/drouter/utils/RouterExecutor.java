package com.didi.drouter.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Where the router runs work: on the main thread (at once when already there).
 */
public class RouterExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
