/*
 * Offers one process-wide pair of execution targets. A Handler bound to the main looper takes UI
 * work, with plain, delayed and de-duplicated delayed posting. A fixed pool of five worker threads
 * runs background work.
 */
package com.garmetro.finance.dcep.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DcepThreadUtil {
    public Handler mainHandler;
    public Executor executor;

    private DcepThreadUtil() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(5);
    }

    public static DcepThreadUtil getInstance() {
        return SingleHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, which getInstance
     * triggers, and class initialization builds it only once even under concurrent calls.
     */
    public static class SingleHolder {
        public static final DcepThreadUtil instance = new DcepThreadUtil();

        public static DcepThreadUtil getInstance() {
            return instance;
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean post(Runnable runnable) {
        // Returns false when there is no handler; otherwise returns Handler.post's own result,
        // which is false when the main looper is exiting.
        return mainHandler == null ? false : mainHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mainHandler == null ? false : mainHandler.postDelayed(runnable, delayMillis);
    }

    public boolean postDelayedUnique(Runnable runnable, long delayMillis) {
        if (mainHandler == null) return false;

        // Removes every pending copy of this runnable, so repeated calls leave only one pending.
        mainHandler.removeCallbacks(runnable);
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        if (mainHandler != null) mainHandler.removeCallbacks(runnable);
    }

    public void execute(Runnable runnable) {
        if (executor != null) executor.execute(runnable);
    }
}
