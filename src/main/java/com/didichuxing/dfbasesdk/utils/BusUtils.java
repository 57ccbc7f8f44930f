package com.didichuxing.dfbasesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The face SDK's event bus (Otto): pages and watchers register for the SDK's events, such as the
 * H5 appeal and agreement results. Events are delivered on the main thread, whichever thread
 * posts them; unregistering an object that isn't registered is ignored.
 */
public class BusUtils {

    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
        runOnMain(() -> BUS.register(subscriber));
    }

    public static void unregister(Object subscriber) {
        runOnMain(() -> {
            try {
                BUS.unregister(subscriber);
            } catch (IllegalArgumentException notRegistered) {
                // already gone
            }
        });
    }

    public static void post(Object event) {
        runOnMain(() -> BUS.post(event));
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
