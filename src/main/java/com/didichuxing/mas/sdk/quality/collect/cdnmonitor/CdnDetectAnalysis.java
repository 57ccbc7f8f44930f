package com.didichuxing.mas.sdk.quality.collect.cdnmonitor;

import android.app.Application;
import android.os.SystemClock;

import com.didichuxing.mas.sdk.quality.collect.cdnmonitor.config.CdnDetectConfig;
import com.didichuxing.mas.sdk.quality.collect.cdnmonitor.detectionjob.DetectionJob;
import com.didichuxing.mas.sdk.quality.collect.cdnmonitor.detectionjob.DetectionJobs;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The CDN detection: each job (its name the resource's URL) is fetched
 * {@link CdnDetectConfig#sampleCount} times, and how many answered and their mean time are
 * tracked as omg_cdn_detect; up to {@link CdnDetectConfig#maxDetectCount} jobs, every
 * {@link CdnDetectConfig#detectIntervalMs}, or only on the day's first start.
 */
public class CdnDetectAnalysis {

    private static final CdnDetectAnalysis INSTANCE = new CdnDetectAnalysis();

    private final DetectionJobs jobs = new DetectionJobs();
    private ScheduledExecutorService timer;

    public static CdnDetectAnalysis getInstance() {
        return INSTANCE;
    }

    /** The jobs to detect; the host adds them. */
    public DetectionJobs getJobs() {
        return jobs;
    }

    public synchronized void start(Application app) {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "OmegaSDK.CdnDetect");
            thread.setDaemon(true);
            return thread;
        });
        if (CdnDetectConfig.detectOnlyFirstStartPerDay) {
            timer.execute(() -> {
                if (PersistentInfoCollector.takeDailyQuota("cdn", 1)) {
                    detect();
                }
            });
        } else {
            timer.scheduleAtFixedRate(this::detect, 0, Math.max(CdnDetectConfig.detectIntervalMs, 1),
                    TimeUnit.MILLISECONDS);
        }
    }

    void detect() {
        if (!CdnDetectConfig.enabled) {
            return;
        }
        List<DetectionJob> list = jobs.getJobs();
        for (int i = 0; i < list.size() && i < CdnDetectConfig.maxDetectCount; i++) {
            DetectionJob job = list.get(i);
            int answered = 0;
            long totalMs = 0;
            for (int n = 0; n < CdnDetectConfig.sampleCount; n++) {
                long start = SystemClock.elapsedRealtime();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(job.getJobName()).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() / 100 == 2) {
                        answered++;
                        totalMs += SystemClock.elapsedRealtime() - start;
                    }
                } catch (Exception e) {
                    // counted as not answered
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("url", job.getJobName());
            attrs.put("type", job.getJobType());
            attrs.put("tags", String.join(",", job.getTags()));
            attrs.put("ok", answered);
            attrs.put("ms", answered == 0 ? -1 : totalMs / answered);
            Omega.trackEvent("omg_cdn_detect", attrs);
        }
    }
}
