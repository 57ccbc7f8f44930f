package com.didi.alvilix.driver.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;

/**
 * One background thread that lives as long as the process, for short work posted off the main
 * thread. Once a detect period is set it also saves the current page every period, so that after
 * the process is killed ReBootLogManager knows which page was open and when.
 */
public class AliveHandlerThread {

    private static final AliveHandlerThread INSTANCE = new AliveHandlerThread();

    private final Handler handler;
    private long detectPeriodMillis;

    private final Runnable detectTask = new Runnable() {
        @Override
        public void run() {
            ReBootLogManager.saveCurrentPageInfo();
            handler.postDelayed(this, detectPeriodMillis);
        }
    };

    private AliveHandlerThread() {
        HandlerThread thread = new HandlerThread("AliveHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static AliveHandlerThread getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Saves the current page every periodSeconds from now on (detect_period is in seconds). */
    public synchronized void setDetectPeriod(int periodSeconds) {
        handler.removeCallbacks(detectTask);
        detectPeriodMillis = periodSeconds * 1000L;
        handler.post(detectTask);
    }
}
