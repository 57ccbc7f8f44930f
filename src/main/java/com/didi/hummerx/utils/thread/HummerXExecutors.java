/*
 * Builds the scheduled pool that HummerXAsyncUtils uses: three core threads, each created in its
 * own new thread group named hummerx-executor-thread.
 */
package com.didi.hummerx.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class HummerXExecutors {

    private static final int EXECUTOR_CORE_POOL_SIZE = 3;

    public static ScheduledExecutorService newScheduledExecutorService() {
        // A scheduled pool queues tasks without bound, so when all three threads are busy, further
        // work waits instead of adding threads.
        return Executors.newScheduledThreadPool(EXECUTOR_CORE_POOL_SIZE, new HummerXExecutors.HummerXThreadFactory());
    }

    public static class HummerXThreadFactory implements ThreadFactory {
        private HummerXThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(new ThreadGroup("hummerx-executor-thread"), runnable) {
                @Override
                public void run() {
                    super.run();
                }
            };
        }
    }
}
