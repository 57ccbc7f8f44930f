/*
 * Watches a device for changes in network availability, coarse and precise location permission and
 * airplane mode, and sends them as analytics events under one event id. init stores the
 * application context and, if the remote toggle allows, startMonitoring creates a background
 * handler thread. On that thread it posts a one-off snapshot report after 3 seconds and a poll
 * that repeats every interval seconds. Each poll re-reads the toggle, compares fresh readings with
 * the stored fields, reports only the values that differ and then stores them. The stored fields
 * are the shared baseline for the snapshot, the polls and stopMonitoring, which sets them back to
 * unknown.
 */
package com.didi.alvilix.driver.base.module.monitor;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.hummerx.appinfo.exit.AppExitTimeService;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class AbnormalBehaviorMonitor {
    private static final String TAG = "AbnormalBehaviorMonitor";
    private static final String EVENT_ID = "alvilix_abnormal_behavior_sw";

    /**
     * report_type values: 0 marks the full snapshot sent once per start, 1 marks a report of a
     * single changed field.
     */
    private static final int REPORT_TYPE_INIT = 0;
    private static final int REPORT_TYPE_CHANGE = 1;

    /**
     * Baseline for every int state field before the first snapshot and after a stop; network and
     * the two permission checks read 0 or 1, so their first real reading always differs from it.
     */
    private static final int STATE_UNKNOWN = -1;

    /**
     * Both flags are volatile because they are written under the monitor lock or on the polling
     * thread and read by the handler thread's runnables without the lock.
     */
    private volatile boolean mMonitoring = false;
    private volatile boolean mPolling = false;

    private long mAutoKill = 0L;
    private int mNetworkState = STATE_UNKNOWN;
    private int mBaseLocationState = STATE_UNKNOWN;
    private int mPreciseLocationState = STATE_UNKNOWN;
    private int mAirplaneModeState = STATE_UNKNOWN;
    private Context mContext;
    /**
     * Handler on the private polling thread; null until startPolling creates it, and set back to
     * null by stopPolling after its looper is quit.
     */
    private Handler mHandler;

    private AbnormalBehaviorMonitor() {
    }

    public static AbnormalBehaviorMonitor getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is built when this class is first touched through getInstance,
     * and class initialization makes that happen once.
     */
    public static class SingletonHolder {
        static AbnormalBehaviorMonitor sInstance = new AbnormalBehaviorMonitor();

        private SingletonHolder() {
        }
    }

    /**
     * Must run before monitoring starts, since the precise-location check reads mContext.
     * Monitoring is attempted only from here, so after a toggle-driven stop it restarts only if
     * init is called again.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        tryStartMonitoring();
    }

    private void tryStartMonitoring() {
        // Monitoring starts only when Apollo returns a toggle and its a() returns true; otherwise
        // the call just logs.
        IToggle iToggle = Apollo.o("djsj_abnormal_monitoring_config");
        if (iToggle == null || !iToggle.a()) {
            PLog.a(TAG, "abnormal monitoring toggle not allow");
            return;
        }
        startMonitoring(iToggle);
    }

    private synchronized void startMonitoring(IToggle toggle) {
        // Synchronized guard, so repeated init calls start neither a second poll loop nor a second
        // initial report.
        if (mMonitoring) {
            return;
        }

        mMonitoring = true;
        PLog.a(TAG, "abnormal monitoring started");

        // 启动轮询
        int interval = toggle.c().k("interval", 60);
        // An interval of 0 or less falls back to 60; the value is in seconds, so 60 gives a poll
        // every 60000 ms. startPolling must run first because it creates the mHandler used just
        // below.
        startPolling(interval > 0 ? interval : 60);

        // 延迟3秒采集初始状态并上报
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the snapshot if monitoring stopped during the 3-second wait. This runnable
                // and the poll share one handler thread, so they never overlap; with an interval
                // under 3, e.g. 1, polls at 1000 and 2000 ms still see the -1 baseline and send
                // change reports before this snapshot is taken.
                if (!mMonitoring) {
                    return;
                }
                collectCurrentStates();
                reportInit();
            }
        }, 3000);
    }

    public synchronized void stopMonitoring() {
        if (!mMonitoring) {
            return;
        }

        // Cleared before stopPolling so the pending snapshot runnable sees monitoring off. States
        // are reset so the next start compares against unknown instead of stale readings.
        mMonitoring = false;
        stopPolling();
        resetStates();
        PLog.a(TAG, "abnormal monitoring stopped");
    }

    private void collectCurrentStates() {
        mAutoKill = getAutoKillState();
        mNetworkState = getNetworkState();
        mBaseLocationState = getBaseLocationState();
        mPreciseLocationState = getPreciseLocationState();
        mAirplaneModeState = getAirplaneModeState();
    }

    /**
     * Sends every current field with report_type 0; the auto_kill entry comes from
     * AppExitTimeService's last exit time, not from the mAutoKill field.
     */
    private void reportInit() {
        Map<String, Object> map = new HashMap<>();
        map.put("report_type", REPORT_TYPE_INIT);
        map.put("auto_kill", AppExitTimeService.getInstance().getLastExitTime());
        map.put("network_state", mNetworkState);
        map.put("base_location_state", mBaseLocationState);
        map.put("precise_location_state", mPreciseLocationState);
        map.put("airplane_mode_state", mAirplaneModeState);
        OmegaHelper.trackEventWithParams(EVENT_ID, map);
        PLog.a(TAG, "reportInit: " + map);
    }

    private void resetStates() {
        mAutoKill = 0L;
        mNetworkState = STATE_UNKNOWN;
        mBaseLocationState = STATE_UNKNOWN;
        mPreciseLocationState = STATE_UNKNOWN;
        mAirplaneModeState = STATE_UNKNOWN;
    }

    // ==================== 状态获取方法 ====================

    private long getAutoKillState() {
        // A null page info or any exception yields 0.
        try {
            ReBootLogManager.CurrentPageInfo info = ReBootLogManager.getCurrentPageInfo();
            return info != null ? info.getAutoKill() : 0;
        } catch (Exception e) {
            PLog.c(TAG, "getAutoKillState error: " + e.getMessage());
            return 0L;
        }
    }

    /**
     * 1 when the network manager reports the network available, else 0; that manager answers false
     * for a null context.
     */
    private int getNetworkState() {
        return NetworkStateManager.getInstance().isNetworkAvailable(BaseApplication.getApplication()) ? 1 : 0;
    }

    private int getBaseLocationState() {
        return PermissionUtils.hasPermission(BaseApplication.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) ? 1 : 0;
    }

    /**
     * A failed permission check yields -1, which the next 0 or 1 reading then reports as a change.
     */
    private int getPreciseLocationState() {
        try {
            return PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ? 1 : 0;
        } catch (Exception e) {
            return STATE_UNKNOWN;
        }
    }

    private int getAirplaneModeState() {
        return CommonUtils.getAirplaneModeState();
    }

    // ==================== 状态监听 ====================

    private void pollAndReport() {
        // The toggle is re-read on every poll, so switching it off stops monitoring from the
        // polling thread at the next tick.
        IToggle toggle = Apollo.o("djsj_abnormal_monitoring_config");
        if (toggle == null || !toggle.a()) {
            stopMonitoring();
            return;
        }

        // Each field is reported before its stored value is updated, so if reportChange throws,
        // the field keeps its old value and the change is sent again next poll. An exception also
        // skips the remaining checks for this tick.
        try {
            // 检查网络状态
            int currentNetworkState = getNetworkState();
            if (currentNetworkState != mNetworkState) {
                reportChange("network_state", currentNetworkState);
                mNetworkState = currentNetworkState;
            }

            // 检查基础定位状态
            int currentBaseLocationState = getBaseLocationState();
            if (currentBaseLocationState != mBaseLocationState) {
                reportChange("base_location_state", currentBaseLocationState);
                mBaseLocationState = currentBaseLocationState;
            }

            // 检查精准定位状态
            int currentPreciseLocationState = getPreciseLocationState();
            if (currentPreciseLocationState != mPreciseLocationState) {
                reportChange("precise_location_state", currentPreciseLocationState);
                mPreciseLocationState = currentPreciseLocationState;
            }

            // 检查飞行模式状态
            int currentAirplaneModeState = getAirplaneModeState();
            if (currentAirplaneModeState != mAirplaneModeState) {
                reportChange("airplane_mode_state", currentAirplaneModeState);
                mAirplaneModeState = currentAirplaneModeState;
            }
        } catch (Exception e) {
            PLog.c(TAG, "pollAndReport error: " + e.getMessage());
        }
    }

    private void startPolling(int interval) {
        // Ends any previous loop and thread first; stopPolling always leaves mHandler null, so a
        // fresh HandlerThread is created below on every start.
        stopPolling();
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("abnormal-monitor-thread");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }

        // Example: interval 60 gives 60000 ms, and the first poll fires one full interval after
        // start, not immediately.
        final long intervalMs = interval * 1000L;
        mPolling = true;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPolling) {
                    return;
                } 
                pollAndReport();
                // pollAndReport may have stopped monitoring and released the handler
                Handler handler = mHandler;
                if (mPolling && handler != null) {
                    handler.postDelayed(this, intervalMs);
                }
            }
        }, intervalMs);
    }

    private void stopPolling() {
        // removeCallbacksAndMessages(null) drops both pending runnables, including a not-yet-run
        // snapshot, before the looper is quit and the thread ends.
        mPolling = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
    }

    /**
     * A change report carries only report_type 1 plus the one changed key and its new value.
     */
    private void reportChange(String key, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("report_type", REPORT_TYPE_CHANGE);
        map.put(key, value);
        OmegaHelper.trackEventWithParams(EVENT_ID, map);
        PLog.a(TAG, "reportChange: " + key + "=" + value);
    }

}
