/*
 * Runs background tasks on one static ThreadPoolExecutor sized from the CPU count, with threads
 * named HWThreadPool-0, HWThreadPool-1 and so on.
 */
package com.didi.hawaii.log;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class HWThreadPool {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * With 8 CPUs, core is max(2, min(7, 4)) = 4 and max is 17; with 1 CPU, core is 2 and max is
     * 3.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    @NonNull
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10),
            new ThreadFactory() {
                public final AtomicInteger threadNumber = new AtomicInteger();

                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    return new Thread(runnable, "HWThreadPool-" + threadNumber.getAndIncrement());
                }
            });

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }
}
