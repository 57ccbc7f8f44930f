/*
 * Runs Runnables on the Android main thread or on shared background pools, and swallows the
 * exceptions they throw. Background work goes through the cached pool in the nested holder. The
 * main-thread paths share one static Handler bound to the main Looper. runOnExecutor,
 * runOnExecutorNamed and runWithTimeout wrap the caller's task so a failure neither reaches the
 * caller nor escapes on the worker thread. runWithTimeout is the only one that blocks the caller.
 */
package com.didi.security.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 统一管理线程池的工具类。
 */
public class ThreadUtils {
    /**
     * Keeps the pools in a nested class so they are built on its first access through class
     * initialisation, not when ThreadUtils itself loads.
     */
    public static final class ExecutorHolder {
        public static final Executor cachedExecutor = Executors.newCachedThreadPool();
        public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Bound to the main Looper when the class loads, so a post from any thread lands in the main
     * thread's queue.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 不抛异常的run方法
    public static void runQuietly(Runnable runnable) {
        try {
            // Only Exception is caught, so an Error thrown by the task still propagates.
            runnable.run();
        } catch (Exception e) {
            // no op
        }
    }

    // 给runnable增加线程名字
    public static void runWithThreadName(String threadName, Runnable runnable) {
        try {
            if (threadName != null && !threadName.isEmpty()) {
                // Renames the current pooled worker thread and never restores the name, so later
                // tasks on that thread keep it; a null or empty name leaves the thread as it is.
                Thread.currentThread().setName(threadName);
            }
            runnable.run();
        } catch (Exception e) {
            // no op
        }
    }

    /**
     * 在主线程执行：当前已在主线程时立即执行，否则投递到主线程
     *
     * @param runnable runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // myLooper is null on threads without a Looper, so only a call made on the main thread
        // runs synchronously; every other caller is queued for a later main-loop pass.
        if (mainLooper == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 延时执行
     *
     * @param runnable 要执行的runnable
     * @param delayMs  毫秒为单位的延时
     */
    public static void postDelayed(Runnable runnable, long delayMs) {
        // Always queues, even when called on the main thread, and delayMs counts from the moment
        // of posting.
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * 在缓存线程池中执行一个任务，不保证执行完毕
     *
     * @param runnable runnable
     */
    public static void runOnExecutor(final Runnable runnable) {
        try {
            // The Throwable catch covers a rejected or failed submit, and runQuietly absorbs
            // exceptions inside the task.
            ExecutorHolder.cachedExecutor.execute(() -> {
                runQuietly(runnable);
            });
        } catch (Throwable e) {
            // no op
        }
    }

    /**
     * 在缓存线程池中执行一个任务，不保证执行完毕，任务可以被命名。
     *
     * @param runnable   runnable
     * @param threadName 线程的名字
     */
    public static void runOnExecutorNamed(Runnable runnable, String threadName) {
        try {
            ExecutorHolder.cachedExecutor.execute(() -> {
                runWithThreadName(threadName, runnable);
            });
        } catch (Throwable e) {
            // no op
        }
    }

    /**
     * 在缓存线程池中执行一个任务，并最多等待指定时间，超时则取消该任务
     *
     * @param runnable runnable
     */
    public static void runWithTimeout(Runnable runnable, long time, TimeUnit unit) {
        // FutureTask lets get() wait with a bound and lets cancel(true) interrupt the worker;
        // exceptions from the task come back as ExecutionException and fall through to the last
        // catch.
        FutureTask task = new FutureTask(runnable, null);
        try {
            ExecutorHolder.cachedExecutor.execute(task);
            // Blocks the caller for at most time in unit, for example 2 SECONDS.
            task.get(time, unit);
        } catch (TimeoutException e) {
            // Cancelling only interrupts the worker, so a task that ignores interrupts keeps
            // running on its pool thread.
            task.cancel(true);
        } catch (InterruptedException e) {
            task.cancel(true);
            // Restores the interrupt flag so code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // no op
        }
    }

}
