/*
 * Provides three named execution contexts behind one IThread interface: the Android main thread
 * through a Handler, and core and upload threads each backed by a single-thread scheduled
 * executor. Core and upload must be created before posting, since posts to a missing or shut-down
 * executor are dropped; destroy shuts the executor down and a later create can build a fresh one.
 * Each executor thread also logs a heartbeat every 60 seconds, and isCurrentThread compares the
 * caller with the thread id recorded by its NamedThreadFactory.
 */
package com.didi.trackupload.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadDispatcher {

    public static final String TAG = "ThreadDispatcher";

    /**
     * Process-wide single instances; the getters below just return them.
     */
    public static final IThread MAIN_THREAD = new MainThread();
    public static final IThread CORE_THREAD = new CoreThread();
    public static final IThread UPLOAD_THREAD = new UploadThread();

    public static IThread getCoreThread() {
        return CORE_THREAD;
    }

    public static IThread getMainThread() {
        return MAIN_THREAD;
    }

    public static IThread getUploadThread() {
        return UPLOAD_THREAD;
    }

    public interface IThread {
        boolean isCurrentThread();
        void create();
        void destroy();
        void post(Runnable runnable);
        void postDelayed(Runnable runnable, long duration);
    }

    public static final class MainThread implements IThread {

        /**
         * Bound to the main Looper, so posted work runs on the UI thread whoever posts it.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        private MainThread() {
        }

        @Override
        public boolean isCurrentThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void create() {

        }

        @Override
        public void destroy() {

        }

        @Override
        public void post(Runnable runnable) {
            postDelayed(runnable, 0L);
        }

        @Override
        public void postDelayed(Runnable runnable, long duration) {
            // A null task or negative delay is ignored silently.
            if(runnable == null || duration < 0) {
                return;
            }
            handler.postDelayed(runnable, duration);
        }
    }

    public static abstract class ScheduledExecutorThread implements IThread {

        public final NamedThreadFactory threadFactory;
        public ScheduledExecutorService executor;

        public ScheduledExecutorThread(String name) {
            threadFactory = new NamedThreadFactory(name);
        }

        @Override
        public boolean isCurrentThread() {
            // Relies on the factory having created the executor's single worker; a mismatch is
            // logged with a stack trace to show which caller ran off-thread.
            boolean valid = Thread.currentThread().getId() == threadFactory.getThreadId();
            if(!valid) {
                TrackLog.warn(TAG, "ensure " + threadFactory + " valid=" + valid + " trace=" + Log.getStackTraceString(new Throwable()));
            }
            return valid;
        }

        @Override
        public void create() {
            // Repeated create calls keep the existing executor.
            if(executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
            }
            scheduleHeartBeat();
        }

        @Override
        public void destroy() {
            // shutdown() refuses new tasks and stops the periodic heartbeat, while under the
            // default policy already scheduled delayed posts can still run; nulling the field lets
            // a later create start a new executor.
            if(executor == null || executor.isShutdown()) {
                return;
            }
            executor.shutdown();
            executor = null;
        }

        @Override
        public void post(Runnable runnable) {
            postDelayed(runnable, 0L);
        }

        @Override
        public void postDelayed(Runnable runnable, long duration) {
            // Before create or after destroy the runnable is dropped without error; unlike
            // MainThread, a null runnable is not filtered here and the executor throws
            // NullPointerException.
            if(executor == null || executor.isShutdown()) {
                return;
            }
            executor.schedule(runnable, duration, TimeUnit.MILLISECONDS);
        }

        public final void scheduleHeartBeat() {
            if(executor == null) {
                return;
            }
            // The first heartbeat runs immediately, then 60 s after each previous run ends.
            executor.scheduleWithFixedDelay(new HeartBeatTask(), 0L, HeartBeatTask.HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }

    }

    public static final class CoreThread extends ScheduledExecutorThread {

        public CoreThread() {
            super("TrackSDKCoreThread");
        }

    }

    public static final class UploadThread extends ScheduledExecutorThread {

        public UploadThread() {
            super("TrackSDKUploadThread");
        }

    }

    public static class NamedThreadFactory implements ThreadFactory {

        public final String name;
        /**
         * Id of the most recent thread this factory made, -1 until the first thread is created.
         */
        public long threadId = -1;

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        public long getThreadId() {
            return threadId;
        }

        public String getName() {
            return name;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, name);
            // Overwritten on each new thread, so if the executor replaces a dead worker the id
            // follows the replacement.
            threadId = thread.getId();
            return thread;
        }

        @Override
        public String toString() {
            return "NamedThreadFactory{" + name  + "/" + threadId + "}";
        }

    }

    public static class HeartBeatTask implements Runnable {

        public static final long HEARTBEAT_INTERVAL_MS = 60000L;

        private HeartBeatTask() {
        }

        @Override
        public void run() {
            TrackLog.info(TAG, Thread.currentThread().getName() + " onHeartBeat");
        }
    }
}
