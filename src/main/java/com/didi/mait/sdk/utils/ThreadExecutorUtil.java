package com.didi.mait.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutorUtil {

    public static final AtomicInteger COUNT = new AtomicInteger();

    /** One background worker, so its jobs run one after another in the order given. */
    public static ExecutorService newSingleThreadPool() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "mait-single-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
