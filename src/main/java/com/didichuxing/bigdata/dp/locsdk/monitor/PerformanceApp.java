/*
 * Holds the application context for the monitor classes. initialize must run with a non-null
 * context before getContext, which throws IllegalStateException until then.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import android.content.Context;

public class PerformanceApp {
    public static Context context;
    public static boolean initialized = false;

    public static Context getContext() {
        if (!initialized) {
            throw new IllegalStateException("PerformanceApp not initialized. Call initialize() first.");
        }
        return context;
    }

    public static void initialize(Context appContext) {
        if (appContext == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held.
        PerformanceApp.context = appContext.getApplicationContext();
        initialized = true;
        PerformanceLogger.logDebug("PerformanceApp初始化完成");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
