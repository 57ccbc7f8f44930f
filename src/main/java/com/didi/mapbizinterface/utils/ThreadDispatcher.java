package com.didi.mapbizinterface.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the map business interface's background work, one task at a time and in the order it was
 * dispatched, on a single daemon thread.
 */
public class ThreadDispatcher {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MapBizInterface");
        thread.setDaemon(true);
        return thread;
    });

    public static void dispatch(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
