package com.didi.payment.hummer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the payment scripts' callbacks on the main thread, where the script engine lives.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Queues r on the main thread, even when already on it. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs r now when on the main thread, else queues it there. */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
