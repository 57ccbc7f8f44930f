package com.didichuxing.omega.sdk.leak;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches objects that should go (destroyed pages): after {@link #MAX_WATCH_TIME} ms, the
 * collector is run up to {@link #MAX_GC_TIMES} times, {@link #WAIT_GC_SLEEP_TIME} ms apart; one
 * still reachable then is a leak, tracked (omg_leak, its class) within the day's
 * {@link #MAX_UPPER_COUNT_BY_DAY}.
 */
public class LeakCollector {
    public static long MAX_WATCH_TIME = 10000;
    public static long WAIT_GC_SLEEP_TIME = 1000;
    public static long MAX_GC_TIMES = 3;
    public static long MAX_UPPER_COUNT_BY_DAY = 10;

    private static final ExecutorService WATCHER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "OmegaSDK.LeakWatcher");
        thread.setDaemon(true);
        return thread;
    });

    public static void watch(Object object) {
        final String name = object.getClass().getName();
        final WeakReference<Object> ref = new WeakReference<>(object);
        WATCHER.execute(() -> {
            try {
                Thread.sleep(MAX_WATCH_TIME);
                for (int i = 0; i < MAX_GC_TIMES && ref.get() != null; i++) {
                    Runtime.getRuntime().gc();
                    Thread.sleep(WAIT_GC_SLEEP_TIME);
                }
            } catch (InterruptedException e) {
                return;
            }
            if (ref.get() != null && PersistentInfoCollector.takeDailyQuota("leak", (int) MAX_UPPER_COUNT_BY_DAY)) {
                Omega.trackEvent("omg_leak", Collections.singletonMap("class", name));
            }
        });
    }
}
