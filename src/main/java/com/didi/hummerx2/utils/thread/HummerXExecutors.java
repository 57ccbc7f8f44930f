/*
 * Builds the shared pool with three core threads. Each thread comes from a factory that puts it in
 * a new ThreadGroup named "hummerx-executor-thread", and its overridden run only calls super.run.
 */
package com.didi.hummerx2.utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class HummerXExecutors {

    public static final int THREAD_POOL_SIZE = 3;

    public static ScheduledExecutorService createScheduledExecutor() {
        return Executors.newScheduledThreadPool(THREAD_POOL_SIZE, new HummerXThreadFactory());
    }

    public static class HummerXThreadFactory implements ThreadFactory {

        private HummerXThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(new ThreadGroup("hummerx-executor-thread"), r) {
                @Override
                public void run() {
                    super.run();
                }
            };
        }
    }
}
