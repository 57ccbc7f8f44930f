package com.didi.didipay.pay.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton that holds a main-thread Handler and a fixed pool of 5 worker threads.
 */
public class DidipayThreadUtil {
    public Handler handler;
    public Object lock;
    public Executor executor;

    private DidipayThreadUtil() {
        handler = new Handler(Looper.getMainLooper());
        lock = new Object();
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * 静态内部类实现单例模式
     */
    public static class SingleHolder {
        public static final DidipayThreadUtil INSTANCE = new DidipayThreadUtil();

        public static DidipayThreadUtil getInstance() {
            return INSTANCE;
        }
    }


    public static DidipayThreadUtil getInstance() {
        return SingleHolder.getInstance();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Post to main thread.
     *
     * @param runnable the runnable
     * @return true if the runnable was posted
     */
    public boolean post(Runnable runnable) {
        return handler == null ? false : handler.post(runnable);
    }

    /**
     * Post delayed boolean.
     *
     * @param runnable the runnable
     * @param delayMs  the delay ms
     * @return true if the runnable was posted
     */
    public boolean postDelayed(Runnable runnable, long delayMs) {
        return handler == null ? false : handler.postDelayed(runnable, delayMs);
    }

    /**
     * Replace to post delayed.
     *
     * @param runnable  the runnable
     * @param delayedMs the delayed ms
     * @return true if the runnable was posted
     * @apiNote 移除旧事件，重新延迟事件
     */
    public boolean replacePostDelayed(Runnable runnable, long delayedMs) {
        if (handler == null) {
            return false;
        }
        // Removes pending posts of this same Runnable instance first, so only the latest delay
        // stays scheduled.
        handler.removeCallbacks(runnable);
        return handler.postDelayed(runnable, delayedMs);
    }

    /**
     * Remove callbacks.
     *
     * @param runnable the runnable
     */
    public void removeCallbacks(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Execute.
     *
     * @param runnable the runnable
     * @apiNote 子线程
     */
    public void execute(Runnable runnable) {
        // Runs on one of the 5 pool threads, not on the main thread. Tasks beyond 5 wait in the
        // queue.
        if (executor != null) {
            executor.execute(runnable);
        }
    }
}
