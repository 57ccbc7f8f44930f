package com.didichuxing.dfbasesdk.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The face SDK's threads: the main-thread handler (also under its UI and delay names), one
 * background handler thread for the SDK's short jobs (under its handler, work, worker and
 * background names) and a pool for longer jobs.
 */
public class DiSafetyThreadManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler worker;

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static Handler getUiHandler() {
        return MAIN;
    }

    public static Handler getDelayHandler() {
        return MAIN;
    }

    public static synchronized Handler getHandler() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("DiSafetyThread");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public static Handler getWorkHandler() {
        return getHandler();
    }

    public static Handler getWorkerHandler() {
        return getHandler();
    }

    public static Handler getBackgroundHandler() {
        return getHandler();
    }

    public static Handler d() {
        return getHandler();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
