/*
 * Shares two executors for background work: a bounded pool whose threads are named with a running
 * counter, and a single-thread executor that runs tasks one at a time in submission order; both
 * are built once in the static initializer.
 */
package com.weltetor.didispeech.framework.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class VoiceAssistantTask {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * For 8 processors min(7,4)=4 gives 4 core threads; for 2 processors min(1,4)=1 is raised to
     * 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final int KEEP_ALIVE_SECONDS = 30;


    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "VoiceAssistant #" + this.threadCount.getAndIncrement());
        }
    };

    /**
     * Threads beyond the core count start only once these 128 slots are full; past that the
     * default policy rejects tasks with an exception.
     */
    public static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<>(128);

    public static final Executor threadPoolExecutor;

    public static final Executor singleExecutor;

    static {
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, poolQueue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        threadPoolExecutor = executor;
        singleExecutor = Executors.newSingleThreadExecutor();
    }
}
