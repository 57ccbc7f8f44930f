package com.didichuxing.omega.sdk.trafficstat;

import android.app.Application;
import android.net.TrafficStats;
import android.os.Process;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.trafficstat.config.TagConfig;
import com.didichuxing.omega.sdk.trafficstat.config.TrafficConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's own traffic: sampled every {@link TrafficConfig#TRAFFIC_STAT_INTERVAL}, and after
 * {@link TrafficConfig#TRAFFIC_UOLOAD_INTERVAL} samples the bytes received and sent since the last
 * report are tracked (omg_traffic_stat, tag "total") while the switch is on, within the day's limit.
 */
public class TrafficStatAnalysis {

    private static final TrafficStatAnalysis INSTANCE = new TrafficStatAnalysis();

    private ScheduledExecutorService timer;
    private long lastRx = -1;
    private long lastTx = -1;
    private long rx;
    private long tx;
    private long samples;

    public static TrafficStatAnalysis getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application app) {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "OmegaSDK.TrafficStat");
            thread.setDaemon(true);
            return thread;
        });
        long interval = Math.max(TrafficConfig.TRAFFIC_STAT_INTERVAL, 1);
        timer.scheduleAtFixedRate(() -> sample(TrafficStats.getUidRxBytes(Process.myUid()),
                TrafficStats.getUidTxBytes(Process.myUid())), 0, interval, TimeUnit.MILLISECONDS);
    }

    synchronized void sample(long rxBytes, long txBytes) {
        if (rxBytes < 0 || txBytes < 0) {
            return;
        }
        if (lastRx >= 0 && rxBytes >= lastRx && txBytes >= lastTx) {
            rx += rxBytes - lastRx;
            tx += txBytes - lastTx;
        }
        lastRx = rxBytes;
        lastTx = txBytes;
        if (++samples < TrafficConfig.TRAFFIC_UOLOAD_INTERVAL) {
            return;
        }
        if (TrafficConfig.SWITCH_TRAFFIC_GENERAL_STAT
                && PersistentInfoCollector.takeDailyQuota("traffic", TrafficConfig.MAX_UPLOAD_LIMIT_PER_DAY)) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("tag", TagConfig.getTag("total"));
            attrs.put("rx", rx);
            attrs.put("tx", tx);
            Omega.trackEvent("omg_traffic_stat", attrs);
        }
        rx = 0;
        tx = 0;
        samples = 0;
    }
}
