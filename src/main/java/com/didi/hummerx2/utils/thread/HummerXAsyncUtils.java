/*
 * Runs AsyncTask work on a shared scheduled pool created on demand and posts the outcome back to
 * the main looper. execute creates the pool if needed, checks it, and submits an
 * AsyncTaskRunnable. That runnable calls onThreadRun on a pool thread, then posts onMainCallback
 * or onRunError to mainHandler. Problems found before submission call onRunError directly on the
 * caller's thread instead. shutdown and shutdownNow stop the pool and clear the field, so the next
 * execute builds a new pool.
 */
package com.didi.hummerx2.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

/**
 * HummerX异步处理库
 * <p>
 * 主要功能:
 * <p>
 * 1.异步线程队列处理
 * 2.子线程当中异步回调到主线程当中响应
 * 3.捕捉异常进行行为反馈
 */
public class HummerXAsyncUtils {

    /**
     * 异步库的线程池
     */
    public static volatile ScheduledExecutorService executor;

    /**
     * 主线程处理的 Handler
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 得到主线程处理器
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 执行异步任务
     *
     * @param task 外部定义的异步任务
     */
    public static void execute(AsyncTask<?> task) {
        if (null == task) {
            return;
        }
        ensureExecutor();
        // The field is read once into a local, so the later checks and the submit all act on the
        // same instance even if shutdown clears the field in between.
        ExecutorService executorService = executor;
        // This can still happen if shutdown sets the field to null between ensureExecutor and the
        // read above.
        if (null == executorService) {
            // notifyError calls onRunError synchronously on the calling thread, unlike failures
            // inside the task, which are posted to the main thread.
            notifyError(task, new HummerXAsyncException("executorService is null"));
            return;
        }
        if (executorService.isShutdown()) {
            notifyError(task, new HummerXAsyncException("executorService is shutdown"));
            return;
        }
        // Submits through the checked local; a concurrent shutdown in between rejects the task.
        try {
            executorService.submit(new AsyncTaskRunnable(task));
        } catch (RejectedExecutionException e) {
            notifyError(task, e);
        }
    }

    /**
     * Returns true when no pool has been created yet, as well as after shutdown.
     */
    public static boolean isExecutorShutdown() {
        ExecutorService executorService = executor;
        if(executorService == null) {
            return true;
        }
        return executorService.isShutdown();
    }

    /**
     * 异常时的通知
     */
    public static void notifyError(AsyncTask<?> task, Throwable throwable) {
        if (null != task) {
            task.onRunError(throwable);
        }
    }


    /**
     * 初始化线程池
     */
    public static void ensureExecutor() {
        // Double-checked creation; the field is volatile.
        if (executor == null) {
            synchronized (HummerXAsyncUtils.class) {
                if (executor == null) {
                    executor = HummerXExecutors.createScheduledExecutor();
                }
            }
        }
    }

    /**
     * 关闭线程池
     */
    public static void shutdown() {
        ExecutorService executorService = executor;
        if (null != executorService) {
            executorService.shutdown();
        }
        // Clearing the field lets ensureExecutor build a new pool on the next execute; tasks
        // already submitted to the old pool still run.
        executor = null;
    }

    /**
     * 立刻关闭线程池
     */
    public static void shutdownNow() {
        ExecutorService executorService = executor;
        if (null != executorService) {
            executorService.shutdownNow();
        }
        // shutdownNow interrupts running tasks and discards queued ones before the field is
        // cleared.
        executor = null;
    }

    public static class AsyncTaskRunnable implements Runnable {

        public final AsyncTask<?> task;

        public AsyncTaskRunnable(AsyncTask<?> task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // Any Throwable from onThreadRun, including Errors, is caught and delivered to
                // onRunError on the main thread; onMainCallback runs only when onThreadRun returns
                // normally.
                final Object result = task.onThreadRun();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        task.onMainCallback(result);
                    }
                });
            } catch (final Throwable e) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        task.onRunError(e);
                    }
                });
            }
        }
    }

}
