package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The location SDK's worker thread: requests to its servers and the cache's store work run on it,
 * one after another, off the main thread. It runs from start until the process ends.
 */
public class ThreadDispatcher {

    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();

    private HandlerThread thread;
    private Handler handler;

    public static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        thread = new HandlerThread("didi-loc-dispatcher");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Runs the work on the worker thread, starting it first if it is not running. */
    public synchronized void post(Runnable runnable) {
        if (!isRunning()) {
            start();
        }
        handler.post(runnable);
    }
}
