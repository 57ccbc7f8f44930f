package com.didichuxing.perf.trace.timing;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named spans: {@link #begin} notes when a span starts and {@link #end} logs how long it
 * took. A span that is not async belongs to the thread that begins it; an async span may end on
 * another thread.
 */
public class TimeTracer {

    private static final String TAG = "TimeTracer";

    private static volatile TimeTracer sInstance;

    private final Map<String, Long> mStarts = new HashMap<>();

    private TimeTracer() {
    }

    public static TimeTracer getInstance() {
        if (sInstance == null) {
            synchronized (TimeTracer.class) {
                if (sInstance == null) {
                    sInstance = new TimeTracer();
                }
            }
        }
        return sInstance;
    }

    public void begin(String name, boolean async) {
        synchronized (mStarts) {
            mStarts.put(key(name, async), SystemClock.elapsedRealtime());
        }
    }

    public void end(String name, boolean async) {
        Long start;
        synchronized (mStarts) {
            start = mStarts.remove(key(name, async));
        }
        if (start == null) {
            Log.w(TAG, name + " ended without begin");
            return;
        }
        Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    private static String key(String name, boolean async) {
        return async ? name : Thread.currentThread().getId() + ":" + name;
    }
}
