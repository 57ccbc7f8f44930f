/*
 * Provides one shared executor with a single worker thread and an unbounded queue, so tasks run
 * one at a time in submission order. The worker exits after 30 idle seconds and is recreated when
 * the next task arrives.
 */
package com.didichuxing.tracklib.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final Executor mIOExecutor = new ThreadPoolExecutor(
            1, 1,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        ((ThreadPoolExecutor) mIOExecutor).allowCoreThreadTimeOut(true);
    }

    public static Executor getIOExecutor() {
        return mIOExecutor;
    }
}
