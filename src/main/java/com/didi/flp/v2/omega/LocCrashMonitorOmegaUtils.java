/*
 * Gates crash-monitor events behind a sample rate read once from an Apollo toggle, then sends one
 * Omega event for each call that passes. isCrashUploadEnabled fills the static sampleRate on its
 * first call and keeps it. Later calls skip the toggle lookup and only draw a new random sample
 * through OmegaUtils.isSampled. trackCrashEvent checks this gate first. When it passes, it posts
 * BT_EVENT_ID with the caller's key and value, the device_model value and the current wall-clock
 * time.
 */
package com.didi.flp.v2.omega;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/**
 * 算法crash监控
 */
public class LocCrashMonitorOmegaUtils {
    public static final String BT_EVENT_ID = "pub_loc_crash_monitor_bt";
    public static final String ESKF_THREAD_NAME = "eskf_work_thread";
    public static final String DOWN_EPH_THREAD_NAME = "down_eph_thread";
    public static final String FLP_V3_THREAD_NAME = "flp_v3_work_thread";
    public static final String FLP_INTERNAL_THREAD_NAME = "flp_internal_thread";
    /**
     * apollo开关
     * crash 类型
     * -1 apollo没有配置
     *  0 关闭上传
     */
    public static final int STATUS_UNSET = -1;
    public static final int STATUS_OFF = 0;
    /**
     * Cached rate in parts per thousand, as read by OmegaUtils.isSampled. It stays STATUS_UNSET
     * until the first isCrashUploadEnabled call, and nothing in this class sets it again
     * afterwards.
     */
    public static int sampleRate = STATUS_UNSET;

    public static boolean isCrashUploadEnabled() {
        // The toggle is consulted only while the rate is unset. If c().k returns -1, the rate
        // stays unset and the lookup runs again on the next call.
        if (STATUS_UNSET == sampleRate) {
            IToggle uploadControlToggle = Apollo.o(UPLOAD_CONTROL_TOGGLE);
            if (uploadControlToggle.a()) {
                // When the toggle's a() is true, the rate comes from c().k with SAMPLE_KEY and
                // STATUS_OFF as the fallback argument. Otherwise the rate is fixed at STATUS_OFF
                // and the toggle is never read again.
                sampleRate = uploadControlToggle.c().k(SAMPLE_KEY, STATUS_OFF);
            } else {
                sampleRate = STATUS_OFF;
            }
        }

        // Both off and still-unset disable uploads, so a missing setting means no events.
        if (STATUS_OFF == sampleRate || STATUS_UNSET == sampleRate) {
            return false;
        }

        // Each call draws its own sample. For example, a rate of 5 lets about 5 in every 1000
        // calls through.
        return OmegaUtils.isSampled(sampleRate);
    }

    public static final String UPLOAD_CONTROL_TOGGLE ="loc_crash_monitor_omega_upload_control";
    public static final String SAMPLE_KEY ="sample";

    /**
     * Static synchronized, so concurrent crash reports are handled one at a time on the class
     * lock. The sampling gate runs before any map is built, so events that are not sampled cost
     * only the check.
     */
    public static synchronized void trackCrashEvent(String key, String value) {
        if (!LocCrashMonitorOmegaUtils.isCrashUploadEnabled()) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put(key, value);
        param.put("device_model", WsgSecInfo.c0());
        param.put("sys_time_stamp_ms", System.currentTimeMillis());

        Omega.trackEvent(
                LocCrashMonitorOmegaUtils.BT_EVENT_ID,
                param
        );
    }
}
