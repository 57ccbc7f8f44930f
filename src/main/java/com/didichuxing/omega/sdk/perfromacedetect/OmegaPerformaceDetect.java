package com.didichuxing.omega.sdk.perfromacedetect;

import android.app.Application;
import android.os.Process;
import android.os.SystemClock;

import com.didichuxing.omega.sdk.Omega;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the app's CPU use (its CPU time over the wall time of all cores) and heap use (of the
 * largest heap) every {@code trackInterval}: CPU over its limit for {@code cpuOverloadCount}
 * samples in a row is tracked as omg_cpu_overload, heap over its limit as omg_mem_overload.
 */
public class OmegaPerformaceDetect {

    private static final OmegaPerformaceDetect INSTANCE = new OmegaPerformaceDetect();

    private ScheduledExecutorService timer;
    private PerfomaceDetectConfig config;
    private long lastCpu = -1;
    private long lastWall;
    private int overloads;

    public static OmegaPerformaceDetect getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application app, PerfomaceDetectConfig config) {
        if (timer != null) {
            return;
        }
        this.config = config;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "OmegaSDK.PerformanceDetect");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(() -> {
            Runtime runtime = Runtime.getRuntime();
            sample(Process.getElapsedCpuTime(), SystemClock.elapsedRealtime(),
                    runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory());
        }, 0, Math.max(config.trackInterval, 1), TimeUnit.MILLISECONDS);
    }

    synchronized void sample(long cpuMs, long wallMs, long usedHeap, long maxHeap) {
        if (config.cpuMonitorEnable && lastCpu >= 0 && wallMs > lastWall) {
            int cores = Runtime.getRuntime().availableProcessors();
            long cpu = (cpuMs - lastCpu) * 100 / ((wallMs - lastWall) * cores);
            overloads = cpu > config.maxCpuUsage ? overloads + 1 : 0;
            if (overloads >= config.cpuOverloadCount) {
                Omega.trackEvent("omg_cpu_overload", Collections.singletonMap("cpu", cpu));
                overloads = 0;
            }
        }
        lastCpu = cpuMs;
        lastWall = wallMs;
        long mem = maxHeap > 0 ? usedHeap * 100 / maxHeap : 0;
        if (config.memMonitorEnable && mem > config.maxMemUsage) {
            Omega.trackEvent("omg_mem_overload", Collections.singletonMap("mem", mem));
        }
    }
}
