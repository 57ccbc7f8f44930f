package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.recover.LocRecoveryManager;

/**
 * The location SDK's worker thread: requests to its servers and the cache's store work run on it,
 * one after another, off the main thread. It runs from start until it is stopped; a task that
 * throws on it ends the thread, and the crash goes to {@link LocRecoveryManager}, which restarts
 * it (and the location manager) or gives it up.
 */
public class ThreadDispatcher {

    /** The SDK's named threads; the key names the thread's recovery setting and its reports. */
    public enum DidiThread {
        WORK_THREAD("work_thread"),
        NET_THREAD("net_thread"),
        FLP_REQUEST_DIDI_NLP_THREAD("flp_request_didi_nlp_thread"),
        EXTRA_WORK_THREAD("extra_work_thread"),
        GPS_THREAD("gps_thread"),
        CALLBACK_THREAD("callback_thread");

        public final String mKey;

        DidiThread(String key) {
            mKey = key;
        }
    }

    /** A named thread of the SDK, as the recovery sees it. */
    public interface IThreadDispatcher {
        DidiThread getDidiThread();

        void restart();

        void stop();
    }

    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher(DidiThread.WORK_THREAD);
    private static final ThreadDispatcher NET_DISPATCHER = new ThreadDispatcher(DidiThread.NET_THREAD);
    /** The GPS feed's thread: GPS listeners hear the fixes on it while it runs. */
    private static final ThreadDispatcher GPS_DISPATCHER = new ThreadDispatcher(DidiThread.GPS_THREAD);
    /** The thread the fused fixes are handed to their listeners on. */
    private static final ThreadDispatcher CALLBACK_DISPATCHER = new ThreadDispatcher(DidiThread.CALLBACK_THREAD);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final DidiThread didiThread;
    /** This dispatcher as the recovery handles it. */
    private final IThreadDispatcher recoverable = new IThreadDispatcher() {
        @Override
        public DidiThread getDidiThread() {
            return didiThread;
        }

        @Override
        public void restart() {
            ThreadDispatcher.this.restart();
        }

        @Override
        public void stop() {
            ThreadDispatcher.this.stop();
        }
    };
    private HandlerThread thread;
    private Handler handler;

    private ThreadDispatcher(DidiThread didiThread) {
        this.didiThread = didiThread;
    }

    public static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    /** The worker thread's handler, the thread started first if it is not running. */
    public static Handler getWorkHandler() {
        synchronized (INSTANCE) {
            INSTANCE.start();
            return INSTANCE.handler;
        }
    }

    /** The network thread's handler (uploads), the thread started first if it is not running. */
    public static Handler getNetHandler() {
        synchronized (NET_DISPATCHER) {
            NET_DISPATCHER.start();
            return NET_DISPATCHER.handler;
        }
    }

    public static ThreadDispatcher getGpsDispatcher() {
        return GPS_DISPATCHER;
    }

    public static ThreadDispatcher getCallbackDispatcher() {
        return CALLBACK_DISPATCHER;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        thread = new HandlerThread(didiThread == DidiThread.WORK_THREAD
                ? "didi-loc-dispatcher" : "didi-loc-" + didiThread.mKey);
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LocRecoveryManager.getInstance().handleUncaughtException(t, e, recoverable);
            }
        });
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    /** A new thread in place of the old one; work posted to the old one is dropped. */
    public synchronized void restart() {
        stop();
        start();
    }

    /** Runs the work on the worker thread, starting it first if it is not running. */
    public synchronized void post(Runnable runnable) {
        if (!isRunning()) {
            start();
        }
        handler.post(runnable);
    }
}
