package com.mivalio.alvilix.driver.logic.work;

import android.os.Handler;
import android.os.Looper;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.logic.ValetService;

import java.util.HashMap;
import java.util.Map;

/**
 * Repeating timers by tag while the driver works: each tick asks the service to update the
 * driver's location duration. Starting a tag again restarts it.
 */
public class WorkTimer {

    private static final WorkTimer INSTANCE = new WorkTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> ticks = new HashMap<>();

    public static WorkTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void start(final String tag, final long intervalMs) {
        stop(tag);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                ValetService.notifyLocationDurationUpdated(App.getContext());
                synchronized (WorkTimer.this) {
                    if (ticks.get(tag) == this) {
                        handler.postDelayed(this, intervalMs);
                    }
                }
            }
        };
        ticks.put(tag, tick);
        handler.postDelayed(tick, intervalMs);
    }

    public synchronized void stop(String tag) {
        Runnable tick = ticks.remove(tag);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    public synchronized boolean isRunning(String tag) {
        return ticks.containsKey(tag);
    }
}
