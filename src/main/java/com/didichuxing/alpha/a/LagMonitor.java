package com.didichuxing.alpha.a;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * The lag monitor: it times each message the main thread dispatches (through the main looper's
 * message log); one that runs {@link OmegaConfig#LAG_TIME} ms or longer is a lag, tracked as
 * omg_lag (its time and message) within the day's {@link OmegaConfig#MAX_LAG_UPLOAD_PER_DAY}.
 */
public class LagMonitor {

    private static final LagMonitor INSTANCE = new LagMonitor();

    private boolean started;
    private long dispatchStart;

    public static LagMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application app) {
        if (started) {
            return;
        }
        started = true;
        Looper.getMainLooper().setMessageLogging(this::onLog);
    }

    void onLog(String line) {
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<< Finished") && dispatchStart > 0) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            dispatchStart = 0;
            if (cost >= OmegaConfig.LAG_TIME
                    && PersistentInfoCollector.takeDailyQuota("lag", OmegaConfig.MAX_LAG_UPLOAD_PER_DAY)) {
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("time", cost);
                attrs.put("msg", line);
                Omega.trackEvent("omg_lag", attrs);
            }
        }
    }
}
