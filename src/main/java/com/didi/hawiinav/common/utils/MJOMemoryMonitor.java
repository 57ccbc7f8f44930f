/*
 * Polls available system memory on the thread that built it and reports low memory. start posts a
 * runnable that reads availMem in megabytes, calls the listener when it is below
 * ApolloHawaii.MEMORY_LIMIT_AVIABLE and reposts itself every checkIntervalMs; stop removes
 * everything posted. isLowMemory makes the same comparison once, on demand.
 */
package com.didi.hawiinav.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.map.common.ApolloHawaii;

/**
 * 低内存告警
 */
public class MJOMemoryMonitor {
    /**
     * Divisor from bytes to megabytes; for example 536870912 bytes give 512.0.
     */
    public static final double BYTES_PER_MB = (double) 1024 * 1024;
    public int checkIntervalMs;

    public interface MemoryMonitorListener {
        public void onLowMemory();
    }

    public Handler handler;
    public ActivityManager activityManager;

    public MJOMemoryMonitor() {
        // Posts go to the calling thread's Looper, so the monitor must be built on a thread that
        // has one.
        handler = new Handler(Looper.myLooper());
        // The config value is taken as seconds and scaled to milliseconds.
        checkIntervalMs = ApolloHawaii.MEMORY_LIMIT_TIME * 1000;
        activityManager = (ActivityManager) HWContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public final double readAvailableMemory() {
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        return (double) memInfo.availMem / BYTES_PER_MB;
    }

    public MemoryMonitorListener listener;


    public boolean isLowMemory() {
        double availableMemory = readAvailableMemory();
        HWLog.info("MJOMemoryMonitor", "when show mjo availableMem:" + availableMemory);
        return availableMemory < ApolloHawaii.MEMORY_LIMIT_AVIABLE;
    }
    
    public void setListener(MemoryMonitorListener listener) {
        this.listener = listener;
    }

    public void start() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                double availableMemory = readAvailableMemory();
                HWLog.info("MJOMemoryMonitor", "in mjo process availableMem:" + availableMemory);

                if (listener != null && availableMemory < ApolloHawaii.MEMORY_LIMIT_AVIABLE) {
                    listener.onLowMemory();
                }
                // Reposting keeps polling until stop(), and the listener fires on every poll below
                // the limit, not only the first.
                handler.postDelayed(this, checkIntervalMs);
            }
        };
        handler.postDelayed(r, checkIntervalMs);
    }

    public void stop() {
        // A null token removes all callbacks and messages on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
