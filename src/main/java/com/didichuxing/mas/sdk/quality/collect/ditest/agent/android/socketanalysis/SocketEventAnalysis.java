package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis;

import android.app.Application;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.cache.SocketMemCache;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.socketanalysis.config.SocketConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The socket traffic analysis: once started, the memory cache's summary is uploaded every
 * {@link SocketConfig#memoryFlushIntervalMs} while traffic is recorded, at most
 * {@link SocketConfig#maxUploadPerDay} times a day.
 */
public class SocketEventAnalysis {

    private static final SocketEventAnalysis INSTANCE = new SocketEventAnalysis();

    private ScheduledExecutorService timer;

    public static SocketEventAnalysis getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application app) {
        if (timer != null) {
            return;
        }
        SocketConfig.immediateUpload = true;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "OmegaSDK.SocketEventAnalysis");
            thread.setDaemon(true);
            return thread;
        });
        long interval = Math.max(SocketConfig.memoryFlushIntervalMs, 1);
        timer.scheduleAtFixedRate(() -> {
            if (SocketConfig.SWITCH_SOCKET_TRANSACTION_STAT
                    && !SocketMemCache.getInstance().transactionInfo.isIncomplete()
                    && PersistentInfoCollector.takeDailyQuota("socket", SocketConfig.maxUploadPerDay)) {
                SocketMemCache.getInstance().uploadEventImmediately();
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }
}
