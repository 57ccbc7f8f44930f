/*
 * Runs tasks on the main thread through one shared Handler, at once or after a delay in
 * milliseconds. Each task is wrapped in a new Runnable, so removing the original task from the
 * handler won't cancel it.
 */
package com.didi.hawiinav.common.utils;

import android.os.Handler;
import android.os.Looper;

public class RunOnUIUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public static void postDelayed(Runnable task, long delayed) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        },delayed);
    }
}
