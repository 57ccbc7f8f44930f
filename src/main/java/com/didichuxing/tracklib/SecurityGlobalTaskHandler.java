/*
 * Singleton owning one background HandlerThread on which SDK tasks are posted. start creates and
 * launches the thread once. Its Handler is only created in onLooperPrepared on that thread, so
 * until then, and after quit, submitTask and removeTask do nothing. quit stops the looper and
 * clears both references, after which start can create a fresh thread.
 */
package com.didichuxing.tracklib;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Security全局子线程Handler，仅用于SDK内部使用
 */
public class SecurityGlobalTaskHandler {
    private SecurityGlobalThread securityGlobalThread;
    /**
     * Volatile because it is written on the worker thread and read from callers' threads.
     */
    private volatile Handler securityGlobalHandler;

    public static SecurityGlobalTaskHandler getInstance() {
        return Holder.getInstance();
    }

    public void quit() {
        if (this.securityGlobalThread != null) {
            this.securityGlobalThread.quit();
            this.securityGlobalThread = null;
            this.securityGlobalHandler = null;
        }
    }

    public void removeTask(Runnable runnable) {
        if (securityGlobalHandler != null && runnable != null) {
            securityGlobalHandler.removeCallbacks(runnable);
        }
    }

    public void start() {
        if (securityGlobalThread == null) {
            securityGlobalThread = new SecurityGlobalThread("security-global");
            try {
                securityGlobalThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void submitTask(Runnable runnable) {
        // A task submitted before the looper is ready is dropped without any signal to the caller.
        if (securityGlobalHandler != null && runnable != null) {
            securityGlobalHandler.post(runnable);
        }
    }

    public void submitTask(Runnable runnable, long delayTimes) {
        final Handler handler = this.securityGlobalHandler;
        if (handler != null && runnable != null) {
            // A zero or negative delay posts the task for immediate running instead of delaying
            // it.
            if (delayTimes > 0){
                handler.postDelayed(runnable, delayTimes);
            }else {
                handler.post(runnable);
            }
        }
    }

    private SecurityGlobalTaskHandler() {
    }

    public static class Holder {
        public static final SecurityGlobalTaskHandler INSTANCE = new SecurityGlobalTaskHandler();

        public static SecurityGlobalTaskHandler getInstance() {
            return INSTANCE;
        }
    }

    public class SecurityGlobalThread extends HandlerThread {

        public SecurityGlobalThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            securityGlobalHandler = new Handler(getLooper());
        }
    }
}
