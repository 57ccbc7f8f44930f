package com.didi.alvilix.driver.module.safedrive;

import android.content.Context;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.SecurityTracker;
import com.didichuxing.tracklib.common.Env;

/**
 * 安全驾驶采样：登录后把司机端的集成上下文交给安全 SDK，再按司机状态开关本业务的采样
 */
public class SafeDriveTracker {

    public static final String TAG = "SafeDrive";

    private static final SafeDriveTracker INSTANCE = new SafeDriveTracker();

    private final TrackerContextImpl trackerContext = new TrackerContextImpl();

    public static SafeDriveTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's key and secret, and this business's driver info (driver, order, token), come from
     * TrackerContextImpl; a second call refreshes the driver info.
     */
    public void init(Context context) {
        DJLog.logData(TAG, "init SafeDriveTracker");
        Env.setTrackerContext(trackerContext);
        SecurityTracker.getInstance().init(context, trackerContext);
    }

    /**
     * As for the ride sampling (DJSafeRideTracker), off duty (0) and state 6 stop it and any other
     * state starts it. Before init there is nothing to switch.
     */
    public void onDriverStateChanged(int state) {
        BizInfo bizInfo = BizManager.getInstance().getBizInfo(trackerContext.getBizType());
        if (bizInfo == null) {
            return;
        }
        boolean tracking = state != 0 && state != 6;
        DJLog.logData(TAG, "onDriverStateChanged: " + state + ", tracking: " + tracking);
        bizInfo.setTracking(tracking);
    }
}
