/*
 * Turns safe-ride tracking on or off from the driver's status and feeds every location update to
 * the security tracker while it runs. Each status change bumps a sequence number. Starts are
 * deferred to the UI thread and run only if no later status change or stop happened in between, so
 * stale starts are dropped. A recorded shutdown time keeps a logged-in driver tracked until three
 * hours pass; the next status check after that clears it and stops.
 */
package com.didi.alvilix.driver.module.saferide;

import android.os.SystemClock;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.alvilix.driver.module.safedrive.TrackerLocation;
import com.didi.alvilix.driver.utils.DebugUtils;
import com.didichuxing.tracklib.SecurityTracker;
import com.didichuxing.tracklib.ride.SafeRideTracker;

/**
 * 根据司机状态开启或结束安全行程采样
 */

public class DJSafeRideTracker implements DDLocationManager.LocationChangedListener {

    public static final String TAG = "SafeRide";

    public static final DJSafeRideTracker INSTANCE = new DJSafeRideTracker();
    public long lastShutdownTime;
    private int mStatusSeq;

    public static DJSafeRideTracker getInstance() {
        return INSTANCE;
    }

    public boolean isRiding() {
        // This debug override reports riding regardless of the library's state, and only when both
        // debug flags are set.
        if (DebugUtils.toastEnabled && DebugUtils.getForceRiding()) {
            return true;
        }
        return SafeRideTracker.getInstance().inRiding();
    }

    public void refreshTracking() {
        handleStatus(LogicProxy.getLoginType());
    }

    public synchronized void handleStatus(int status) {
        // The sequence number is captured before any branch, so the posted start can tell whether
        // it is still the latest request.
        final int seq = ++mStatusSeq;
        if (6 == status) {
            stopTracker();
        } else if (isShutdownTimeout()) {
            lastShutdownTime = 0;
            stopTracker();
        } else if (shouldStartTracking(status)) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (DJSafeRideTracker.this) {
                        // Any handleStatus or stopTracker call since posting has incremented
                        // mStatusSeq, so a start that is no longer current is skipped.
                        if (seq == mStatusSeq) {
                            startTracker();
                        }
                    }
                }
            });
        } else {
            stopTracker();
        }
    }

    public void recordShutdownTime() {
        lastShutdownTime = SystemClock.elapsedRealtime();
        DJLog.logData(TAG, "onShutdownCounting: " + lastShutdownTime);
    }

    public boolean isShutdownTimeout() {
        // Three hours is 10,800,000 ms, measured on elapsedRealtime, which keeps counting through
        // device sleep. A value of 0 means no shutdown was recorded.
        return lastShutdownTime != 0 && SystemClock.elapsedRealtime() - lastShutdownTime > 3 * 60 * 60 * 1000;
    }

    public final boolean shouldStartTracking(int status) {
        // 未登录不发送
        if (LogicProxy.getUserId() <= 0) {
            return false;
        }

        if (lastShutdownTime > 0) {
            return true;
        }

        return status != 0;
    }

    public void startTracker() {
        try {
            DJLog.logData(TAG, "Start SafeRideTracker...");
            DDLocationManager.getInstance().addLocationListener(this);
            SecurityTracker.getInstance().startRide();
        } catch (Exception e) {
            DJLog.logError(TAG, "DJSafeRideTracker start error ");
        }
    }

    public synchronized void stopTracker() {
        // Incrementing here cancels any start still waiting on the UI thread.
        mStatusSeq++;
        try {
            DJLog.logData(TAG, "stop SafeRideTracker...");
            DDLocationManager.getInstance().removeLocationListener(this);
            SecurityTracker.getInstance().stopRide();
        } catch (Exception e) {
            DJLog.logError(TAG, "DJSafeRideTracker stop error ");
        }
    }

    @Override
    public void onLocationChanged(KDLocation kdLocation) {
        TrackerLocation trackerLocation = new TrackerLocation(kdLocation);
        SecurityTracker.getInstance().onLocationUpdate(trackerLocation);
    }

}
