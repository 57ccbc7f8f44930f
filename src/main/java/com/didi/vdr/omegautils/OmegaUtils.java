/*
 * Decides random sampling hits and reports GNSS measurement status as an analytics event. The two
 * sampling helpers share one Random and clamp the rate, so a rate out of range gives a fixed
 * answer and never reaches nextInt. The reporter does nothing unless the remote GNSS measurement
 * switch is on. When it is on, it merges the caller's timing values with trace, order and device
 * fields into one map and sends that map under a single event name.
 */
package com.didi.vdr.omegautils;

import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OmegaUtils {

    /**
     * Shared by both sampling helpers, so their draws come from one sequence.
     */
    public static final Random random = new Random();

    /**
     * 按百分比采样
     *
     * @param sampleRate 采样率百分比
     * @return 是否采样
     */
    public static boolean hitPercentSample(int sampleRate) {
        if (sampleRate >= 100) {
            return true;
        } else if (sampleRate <= 0) {
            return false;
        } else {
            // nextInt(100) yields 0..99, so exactly sampleRate of the 100 values pass; e.g. rate
            // 30 hits for r = 0..29, about 30% of calls.
            int r = random.nextInt(100);
            return r < sampleRate;
        }
    }

    /**
     * 按千分比采样
     *
     * @param sampleRate 采样率千分比
     * @return 是否采样
     */
    public static boolean hitPerMilleSample(int sampleRate) {
        if (sampleRate >= 1000) {
            return true;
        } else if (sampleRate <= 0) {
            return false;
        } else {
            // Same scheme at per-mille scale: rate 5 passes for r = 0..4, about 0.5% of calls.
            int r = random.nextInt(1000);
            return r < sampleRate;
        }
    }

    /**
     * @param time                 当前时间戳
     */
    public static void reportGnssStatus(long time, long lastRegisterGnssLisTb, long lastStartGnssLisTimeMs, long lostGnssTimeBuffer, String loc) {
        // When the remote switch is off, the whole report is skipped, including the trace and
        // device lookups.
        if (!VDRApolloProxy.isGnssMeaEnabled()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        map.put("uid", VDRTraceManager.getInstance().getTraceId());
        map.put("order_id", VDRTraceManager.getInstance().getOrderId());
        map.put("order_status", VDRTraceManager.getInstance().getOrderStatus());
        map.put("last_register_gnss_lis_tb", lastRegisterGnssLisTb);
        map.put("last_start_gnss_lis_time_ms", lastStartGnssLisTimeMs);
        map.put("lost_gnss_time_buffer", lostGnssTimeBuffer);
        map.put("loc", loc);
        map.put("is_back_ground", WsgSecInfo.isBackground());
        map.put("brand", WsgSecInfo.getBrand());
        map.put("model", WsgSecInfo.getModel());
        Omega.trackEvent("tech_gnss_measurements_status", map);
    }
}
