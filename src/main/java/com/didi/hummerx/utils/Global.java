package com.didi.hummerx.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.utils.UIThreadUtil;

/**
 * The main thread: runMainThread runs the work now when already there, postMainThread always
 * queues it.
 */
public class Global {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runMainThread(Runnable runnable) {
        UIThreadUtil.runOnUiThread(runnable);
    }

    public static void postMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
