/*
 * Provides one process-wide executor that runs submitted tasks one at a time on a single named
 * worker thread. The instance is created lazily through the holder class. Tasks wait in an
 * unbounded LinkedBlockingQueue and run in submission order, and any uncaught exception from a
 * task is logged by the factory's handler.
 */
package com.didi.alvilix.driver.utils;

import com.didi.ph.foundation.log.PLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    /**
     * 静态内部类单例
     */
    public static class InstanceHolder {
        /**
         * Holder idiom: the class is initialized on the first getInstance call, which creates the
         * pool exactly once, and JVM class initialization makes that thread-safe.
         */
        public final static ThreadPoolManager INSTANCE = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return INSTANCE;
        }

    }

    public static final long KEEP_ALIVE_SECONDS = 5; // 空闲线程存活时间

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.getInstance();
    }


    // 实际运行的线程池
    public final ExecutorService executor;



    /**
     * 提交任务到线程池
     */
    public void execute(Runnable task) {
        // Null tasks are ignored rather than passed to the executor, which would throw a
        // NullPointerException for them.
        if (task != null) {
            executor.execute(task);
        }
    }



    private ThreadPoolManager() {
        // 创建带自定义线程工厂的线程池
        ThreadFactory namedThreadFactory = new NamedThreadFactory("GridDecodeThread");
        // With core and maximum size both 1 and an unbounded queue, tasks never run at the same
        // time and are never rejected for lack of capacity.
        this.executor = new ThreadPoolExecutor(
                1,  // 核心线程数
                1,  // 最大线程数
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                namedThreadFactory
        );
    }

    /**
     * 自定义命名线程工厂
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority;

        public NamedThreadFactory(String namePrefix) {
            this(namePrefix, Thread.NORM_PRIORITY);
        }

        public NamedThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named with the prefix plus a counter, e.g. "GridDecodeThread-1". If a
            // task throws, the worker dies and its replacement gets the next number.
            Thread thread = new Thread(null, r,
                    namePrefix + "-" + threadNumber.getAndIncrement());
            thread.setDaemon(false);
            thread.setPriority(priority);

            // 设置异常处理器
            thread.setUncaughtExceptionHandler((t, e) -> {
                // The handler only logs; the failed task is not retried.
                logUncaughtException(t, e);
            });

            return thread;
        }

        public static void logUncaughtException(Thread t, Throwable e) {
            PLog.f("ThreadPoolManager", "未捕获异常: " + e.getMessage(),e);
        }
    }
}
