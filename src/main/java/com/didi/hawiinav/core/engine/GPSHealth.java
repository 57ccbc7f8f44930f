/*
 * Counts weak-GPS events and accumulates lag values between reports. report writes the counters
 * and the start and end times into the given map, resets the counters, then hands the map to
 * OmegaUtils.trackGpsHealth.
 */
package com.didi.hawiinav.core.engine;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;

import java.util.Map;

/**
 * GPS相关监测报表
 */
public final class GPSHealth {

    public static final int EVENT_RESET = 1;
    public static final int EVENT_LAG = 2;

    public long weakGpsCount = 0;
    public long lagSum = 0;
    public long lagCount = 0;
    public long startTime = 0;

    public void addLag(long lag) {
        lagSum += lag;
        lagCount += 1;
    }

    /**
     * EVENT_LAG only counts a Long param; any other type, an Integer included, is ignored.
     */
    public void onEvent(int event, @Nullable Object param) {
        switch (event) {
            case EVENT_RESET:
                countWeakGps();
                break;
            case EVENT_LAG:
                if (param instanceof Long) {
                    addLag((Long) param);
                }
                break;
            default:
                break;
        }
    }

    public void countWeakGps() {
        weakGpsCount += 1;
    }

    public void recordStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void report(Map<String, Long> params, String reportKey) {
        if (params == null) {
            HWLog.log("nv", "Gps Health is null.");
            return;
        }

        params.put("weak_gps", weakGpsCount);
        // Integer mean, or -1 when no lag was added: a sum of 250 over 3 lags gives 83.
        params.put("lag_av", lagCount == 0 ? -1 : lagSum / lagCount);
        params.put("lag_cnt", lagCount);
        params.put("start_time", startTime);
        params.put("end_time", SystemClock.elapsedRealtime());

        // Counters reset only after a non-null map is filled, so a null map keeps them for the
        // next report.
        weakGpsCount = 0;
        lagSum = 0;
        lagCount = 0;
        startTime = 0;

        OmegaUtils.trackGpsHealth(reportKey, params);
    }
}
