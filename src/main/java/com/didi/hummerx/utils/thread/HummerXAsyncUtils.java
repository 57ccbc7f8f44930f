/*
 * Runs AsyncTask work on a lazily created shared scheduled pool and delivers the outcome on the
 * main thread. async makes sure the pool exists, then submits a runnable that calls onThreadRun on
 * a worker. That runnable posts onMainCallback or onRunError to the main looper. shutdown or
 * shutdownNow clears the pool field, so the next async builds a fresh pool.
 */
package com.didi.hummerx.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

public class HummerXAsyncUtils {


    private static volatile ScheduledExecutorService executorService;

    /**
     * Bound to the main looper when the class loads, so posts run on the main thread whatever
     * thread triggered loading.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private HummerXAsyncUtils() {
    }

    public static void async(final AsyncTask<?> asyncTask) {
        if (asyncTask == null) {
            return;
        }

        prepare();
        // Read once into a local so that a concurrent shutdown setting the field to null cannot
        // change it between the checks and the submit.
        ExecutorService service = executorService;
        // Errors found in these checks reach onRunError synchronously on the caller's thread;
        // errors from the task run are instead posted to the main thread.
        if (service == null) {
            HummerXAsyncException exception = new HummerXAsyncException("executorService is null");
            notifyAsyncTaskError(asyncTask, exception);
            return;
        }
        if (service.isShutdown()) {
            HummerXAsyncException exception = new HummerXAsyncException("executorService is shutdown");
            notifyAsyncTaskError(asyncTask, exception);
            return;
        }
        try {
            service.submit(new AsyncTaskRunnable(asyncTask));
        } catch (RejectedExecutionException e) {
            notifyAsyncTaskError(asyncTask, e);
        }
    }

    public static boolean isShutdown() {
        ExecutorService service = executorService;
        if (service == null) {
            return true;
        }
        return service.isShutdown();
    }


    private static void notifyAsyncTaskError(AsyncTask<?> asyncTask, Throwable throwable) {
        if (asyncTask != null) {
            asyncTask.onRunError(throwable);
        }

    }

    /**
     * Double-checked creation under the class lock. The field is volatile.
     */
    private static void prepare() {
        if (executorService == null) {
            synchronized (HummerXAsyncUtils.class) {
                if (executorService == null) {
                    executorService = HummerXExecutors.newScheduledExecutorService();
                }
            }
        }
    }

    public static void shutdown() {
        ExecutorService service = executorService;
        if (service != null) {
            service.shutdown();
        }
        // Nulling the field makes isShutdown report true and lets the next async create a new
        // pool. shutdown lets queued tasks finish, whereas shutdownNow interrupts running ones and
        // drops queued ones.
        executorService = null;
    }

    public static void shutdownNow() {
        ExecutorService service = executorService;
        if (service != null) {
            service.shutdownNow();
        }
        executorService = null;
    }

    public static class AsyncTaskRunnable implements Runnable {

        private final AsyncTask<?> asyncTask;

        public AsyncTaskRunnable(AsyncTask<?> asyncTask) {
            this.asyncTask = asyncTask;
        }

        @Override
        public void run() {
            try {
                final Object object = asyncTask.onThreadRun();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        asyncTask.onMainCallback(object);
                    }
                });
            } catch (final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        asyncTask.onRunError(throwable);
                    }
                });
            }
        }


    }
}
