package com.didi.safety.onesdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread the detection algorithm runs on, so frames are detected in order and
 * never on the UI thread.
 */
public final class AlgoHandler {

    public static volatile Handler handler;

    private AlgoHandler() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (AlgoHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("onesdk-algo");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
