/*
 * Keeps a sliding window of recent successful RSSI readings and reports LOST to the listener when
 * more than half of a full window is below the threshold. A static initializer reads the
 * threshold, window size, poll interval and lost-notice settings from an experiment toggle, and
 * keeps the defaults for params that are missing or out of range. CamManager reads rssiInterval to
 * pace its polling, calls record for each reading and calls clear on disconnect.
 */
package com.didi.daijia.camera;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.LinkedList;
import java.util.List;

public class CamAnalysis {

    private static final String HEARTBEAT_SWITCH_TOGGLE = "dj_ble_heartbeat_switch";

    private static int rssiThreshold = -80; // default

    private static int rssiCacheSize = 10;

    public static long rssiInterval = 2 * 1000L;

    public static long lostRssiTimeout;

    public static String lostTts;

    public static int lostPlayEnabled;

    public static int lostNoticeInterval = 5000;

    private static List<Integer> rssiCache;

    static {
        IToggle toggle = Apollo.getToggle(HEARTBEAT_SWITCH_TOGGLE);
        if (toggle.allow()) {
            if (toggle.getExperiment() != null) {
                IExperiment exp = toggle.getExperiment();
                //rssi参数
                int thd = exp.getParam("rssi_threshold", 0);
                // Only negative values override the default, because RSSI in dBm is negative and 0
                // is the fallback for a missing param.
                if (thd < 0) {
                    rssiThreshold = thd;
                }
                int interval = exp.getParam("rssi_interval", 0);
                // The param is in seconds, so a value of 3 becomes 3000 ms; zero or negative
                // values keep the 2 s default.
                if (interval > 0) rssiInterval = interval * 1000;
                int cacheSize = exp.getParam("rssi_cache_size", 0);
                if (cacheSize > 0) {
                    rssiCacheSize = cacheSize;
                }
                //语音相关参数
                String lostTts = toggle.getExperiment().getParam("lost_tts", null);
                if (!TextUtils.isEmpty(lostTts)) {
                    CamAnalysis.lostTts = lostTts;
                }
                lostPlayEnabled = exp.getParam("lost_play_enabled", 0);
                int noticeInterval = exp.getParam("lost_notice_interval", 0);
                if (noticeInterval > 0) {
                    lostNoticeInterval = noticeInterval * 1000;
                }
            }
        }
        rssiCache = new LinkedList<>();
    }

    /**
     * rssi 记录
     */
    public synchronized static void record(int rssi, int status, CamListener listener) {
        // 0: 读取成功
        if (status == 0) {
            synchronized (rssiCache) {
                // The check runs before the add, so analysis starts only once the window already
                // holds rssiCacheSize readings. checkWeakSignal drops the oldest reading, which
                // returns the window to rssiCacheSize after this add.
                if (rssiCache.size() >= rssiCacheSize) {
                    checkWeakSignal(listener);
                }
                rssiCache.add(rssi);
            }
        }
    }

    /**
     * 弱信号分析
     */
    private static void checkWeakSignal(CamListener listener) {
        int weakCount = 0;
        synchronized (rssiCache) {
            for (int i = 0; i < rssiCache.size(); i++) {
                if (rssiCache.get(i) < rssiThreshold) {
                    weakCount += 1;
                }
            }
            rssiCache.remove(0);
        }

        // With size 10 and threshold -80, six readings below -80 out of ten fire LOST, while five
        // do not. LOST is raised again on every further reading for as long as the condition
        // holds.
        if (weakCount > rssiCacheSize / 2) {
            listener.onStatus(CamConstant.ErrorCode.LOST);
        }
    }

    /**
     * 清空rssi记录
     */
    public static void clear() {
        synchronized (rssiCache) {
            rssiCache.clear();
        }
    }
}
