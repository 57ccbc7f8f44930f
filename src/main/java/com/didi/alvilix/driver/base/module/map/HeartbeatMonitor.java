/*
 * Tracks how completely location fixes are collected during an order and reports the result when
 * service ends. The singleton keeps one record in PrefGlobal under CURRENT_WATCHING_ORDER_INFO:
 * eight comma-separated columns holding the order id, a start time in milliseconds and six
 * counters. onDriverStatusChanged creates or keeps that record once the driver is in a monitored
 * state with an order. onLocationCollectionCounter then adds one to a counter per location result,
 * and onEndServiceComplete turns the counts into a percentage, reports it through OmegaHelper and
 * clears the record.
 */
package com.didi.alvilix.driver.base.module.map;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳监控
 */
public class HeartbeatMonitor {

    public static final String TAG = HeartbeatMonitor.class.getSimpleName();
    public static final String REGEX_$ = ",";
    /**
     * Preference key of the single shared record, so only one order is tracked at a time.
     */
    public static final String CURRENT_WATCHING_ORDER_INFO = "current_watching_order_info";
    private static final HeartbeatMonitor INSTANCE = new HeartbeatMonitor();

    /**
     * 是否开始监控
     */
    private boolean mIsWatching = false;
    /**
     * 记录当前状态，有些逻辑只有在特定状态才会执行
     */
    private int mCurrentDriverState = 0;

    /**
     * Each value selects one counter column of the record: EFFECTIVE column 2, ERROR 3,
     * NO_PERMISSION 4, IS_NULL 5, FILTER 6, and CALL_BACK 7, which is reported as
     * loc_result_total_count.
     */
    public enum LocResultTypeEnum {
        TYPE_LOC_EFFECTIVE,//有效
        TYPE_LOC_ERROR,//定位错误
        TYPE_LOC_NO_PERMISSION,//定位无权限
        TYPE_LOC_IS_NULL,//定位数据为空
        TYPE_LOC_FILTER,//数据过滤
        TYPE_LOC_CALL_BACK,//位置回调
    }

    private HeartbeatMonitor() {

    }

    public static HeartbeatMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Data format:
     * oid,
     * start time,
     * effective loc count (actual times),
     * loc_error_count,
     * loc_no_permission_count,
     * loc_is_null_count,
     * loc_filter_count,
     * loc_result_total_count
     */
    private boolean isValidCacheData(String cacheData) {
        // Only the field count is checked, so values may still fail to parse later; split drops
        // trailing empty fields, so a record ending in commas fails here.
        if (cacheData.isEmpty()) {
            return false;
        }
        String[] datas = cacheData.split(REGEX_$);
        return datas != null && datas.length == 8;
    }

    private boolean monitorIsOpen() {
        IToggle toggle = Apollo.getToggle("dj_android_heartbeat_monitor_switch");
        // On only when the toggle allows and its experiment parameter switch equals 1; a missing
        // parameter reads as 0, which counts as off.
        if (toggle.allow() && toggle.getExperiment().getParam("switch", 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void resetMonitorOrderInfo(long oid) {
        // Starts a fresh record with all counters at zero: order 123 at time T stores
        // 123,T,0,0,0,0,0,0, and T starts the expected-count window.
        PLog.a(TAG, "resetMonitorOrderInfo oid = " + oid);
        // init data 8 columns
        PrefGlobal.putString(CURRENT_WATCHING_ORDER_INFO, oid + REGEX_$ + System.currentTimeMillis() + REGEX_$ + 0 + REGEX_$ + 0 + REGEX_$ + 0 + REGEX_$ + 0 + REGEX_$ + 0 + REGEX_$ + 0);
    }

    // update current driver state
    public void onDriverStatusChanged(int status) {
        // Goes on if the switch is on or watching is already active, so turning the switch off
        // mid-order does not stop state tracking.
        if (!monitorIsOpen() && !mIsWatching) {
            return;
        }
        // The state is saved before the range check, so leaving the monitored states also stops
        // onLocationCollectionCounter from counting.
        mCurrentDriverState = status;
        if (!inMonitorStateRange(mCurrentDriverState)) {
            return;
        }
        if (LogicProxy.getOrderId() != -1) {
            long oid = LogicProxy.getOrderId();
            try {
                String cacheData = PrefGlobal.getString(CURRENT_WATCHING_ORDER_INFO, "");
                // A record for the same order is kept, so counts build up across moves such as 4
                // to 5 to 6. A malformed record or another order id restarts it with a new start
                // time, and a non-numeric stored id throws and leaves watching off.
                if (!isValidCacheData(cacheData) || Long.parseLong(cacheData.split(REGEX_$)[0]) != oid) {
                    resetMonitorOrderInfo(oid);
                }
                mIsWatching = true;
            } catch (Exception e) {
                mIsWatching = false;
                PLog.c(TAG, "[onDriverStatusChanged] parse cache data exception e = " + e.toString());
            }
            PLog.a(TAG, "onDriverStatusChanged: current watching state is true");
        }
    }

    public void onEndServiceComplete() {
        PLog.a(TAG, "onEndServiceComplete");
        mIsWatching = false;
        long oid = LogicProxy.getOrderId();
        int actualTimes = 0;
        long expectedTimes = 0;
        int locErrorCount = 0;
        int locNoPermissionCount = 0;
        int locIsNullCount = 0;
        int locFilterCount = 0;
        int locResultTotalCount = 0;
        String cacheData = PrefGlobal.getString(CURRENT_WATCHING_ORDER_INFO, "");
        if (isValidCacheData(cacheData) && oid != -1) {
            String[] datas = cacheData.split(",");
            if (Long.parseLong(datas[0]) == oid) {
                long startTime = 0;
                // If a column fails to parse, the values read before it stay and the later ones
                // remain zero.
                try {
                    startTime = Long.parseLong(datas[1]);
                    actualTimes = Integer.parseInt(datas[2]);
                    locErrorCount = Integer.parseInt(datas[3]);
                    locNoPermissionCount = Integer.parseInt(datas[4]);
                    locIsNullCount = Integer.parseInt(datas[5]);
                    locFilterCount = Integer.parseInt(datas[6]);
                    locResultTotalCount = Integer.parseInt(datas[7]);
                } catch (Exception e) {
                    PLog.c(TAG, "onEndServiceComplete parse Data exception e = " + e.toString());
                }

                // One fix is expected per whole elapsed second since the record was made, e.g.
                // 600000 ms gives 600.
                expectedTimes = (System.currentTimeMillis() - startTime) / 1000;
                // A start time of 0 means the columns failed to parse, and nothing is reported.
                // Nothing is reported either before a whole second has elapsed.
                if (startTime != 0 && expectedTimes > 0) {
                    // Report omega
                    Map<String, Object> params = new HashMap<>();
                    params.put("oid", LogicProxy.getOrderId());
                    params.put("did", LogicProxy.getDriverId());
                    params.put("actual_times", actualTimes);
                    params.put("expected_times", expectedTimes);
                    params.put("loc_error_count", locErrorCount);
                    params.put("loc_no_permission_count", locNoPermissionCount);
                    params.put("loc_is_null_count", locIsNullCount);
                    params.put("loc_filter_count", locFilterCount);
                    params.put("loc_result_total_count", locResultTotalCount);
                    // Integer percentage. For example, 540 effective fixes over 600 s gives 90.
                    // expectedTimes is at least 1 here.
                    long integrity = (100 * actualTimes / expectedTimes);
                    // 从 hummer apollo 读取完整性阈值，默认90
                    int integrityThreshold = (int) HMXApollo.readApolloParam("loc_collection_completion_threshold", "threshold", 90);
                    // Integer division truncates, so 599 fixes over 600 s gives 99; more fixes
                    // than seconds gives a value above 100.
                    params.put("integrity_result", integrity);
                    // With the default threshold 90, a result of 90 gives 1 and 89 gives 0.
                    params.put("qualify", integrity >= integrityThreshold ? 1 : 0);
                    PLog.a(TAG, "trigger loc collection event params = " + params.toString());
                    OmegaHelper.trackLocCollectionCompletion(params);
                }
            }
        }
        // The record is cleared on every path, so the next order starts fresh in
        // onDriverStatusChanged.
        PrefGlobal.putString(CURRENT_WATCHING_ORDER_INFO, "");
    }

    public void onLocationCollectionCounter(LocResultTypeEnum locResultTypeEnum) {
        if (!inMonitorStateRange(mCurrentDriverState)) {
            return;
        }
        if (!mIsWatching) {
            return;
        }
        String cacheData = PrefGlobal.getString(CURRENT_WATCHING_ORDER_INFO, "");
        if (!isValidCacheData(cacheData)) {
            return;
        }
        String[] datas = cacheData.split(",");
        int effCount = 0;
        int errorCount = 0;
        int noPermCount = 0;
        int isNullCount = 0;
        int filterCount = 0;
        int callBackCount = 0;
        // On a parse failure the counters read so far keep their values, the rest stay zero, and
        // those values are written back below.
        try {
            effCount = Integer.parseInt(datas[2]);
            errorCount = Integer.parseInt(datas[3]);
            noPermCount = Integer.parseInt(datas[4]);
            isNullCount = Integer.parseInt(datas[5]);
            filterCount = Integer.parseInt(datas[6]);
            callBackCount = Integer.parseInt(datas[7]);
        } catch (Exception e) {
            PLog.c(TAG, "onLocationCollectionCounter parse Data exception e = " + e.toString());
        }
        switch (locResultTypeEnum) {
            case TYPE_LOC_EFFECTIVE:
                effCount += 1;
                break;
            case TYPE_LOC_ERROR:
                errorCount += 1;
                break;
            case TYPE_LOC_NO_PERMISSION:
                noPermCount += 1;
                break;
            case TYPE_LOC_IS_NULL:
                isNullCount += 1;
                break;
            case TYPE_LOC_FILTER:
                filterCount += 1;
                break;
            case TYPE_LOC_CALL_BACK:
                callBackCount += 1;
                break;
        }

        // The order id and start time are copied unchanged and exactly one counter grows:
        // 123,T,5,0,0,0,0,7 plus an effective result becomes 123,T,6,0,0,0,0,7.
        String saveData = datas[0] + REGEX_$ + datas[1] + REGEX_$ + effCount + REGEX_$ + errorCount + REGEX_$ + noPermCount + REGEX_$ + isNullCount + REGEX_$ + filterCount + REGEX_$ + callBackCount;
        PrefGlobal.putString(CURRENT_WATCHING_ORDER_INFO, saveData);
    }

    // 判断当前状态是否属于监控状态（4~6 或 10）
    public boolean inMonitorStateRange(int stateCode) {
        if (stateCode >= 4 && stateCode <= 6
                || stateCode == 10) {
            return true;
        }
        return false;
    }
}
