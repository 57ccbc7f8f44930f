/*
 * Periodic night check that runs on the main thread. start schedules checkRunnable to run after
 * six seconds. Each run computes night from the latest location, caches the mode and the time,
 * notifies the listener, and schedules itself again sixty seconds later until stop removes it.
 * isNight reuses the cached mode while it is less than a minute old; otherwise it computes afresh.
 */
package com.didi.nav.driving.sdk.daynight.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.daynight.OnDayNightAutoChangedListener;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.daynight.DayNightManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * 功能：黑夜模式监控策略，依据定时器+定位，检测是否为黑夜
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DriveStrategyByTimer implements IStrategy {

    public static final String TAG = "DayNightTimer";

    public static final long STARTUP_DELAY_MS = 6 * 1000L;

    public static final long CHECK_INTERVAL_MS = 60 * 1000L;

    public Context context;

    public OnDayNightAutoChangedListener listener;

    /**
     * The handler is bound to the main looper, so checks and listener callbacks run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This stays 0 until the first callback, so before then isNight always computes afresh.
     */
    public long lastCallbackTime = 0;

    public int mode;

    public DriveStrategyByTimer(Context context) {
        this.context = context;
    }

    @Override
    public void start(OnDayNightAutoChangedListener listener) {
        MR2Log.d(TAG, "start");
        this.listener = listener;
        // 避免重复启动多个定时循环
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, STARTUP_DELAY_MS);
    }

    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {

            boolean night = computeNightFromLocation();

            MR2Log.d(TAG, "night =" + night);

            // 回调更新
            if (listener != null) {
                // The mode and time are cached only when a listener is set; without one, each
                // isNight call recomputes.
                mode = night ? 1 : 0;
                lastCallbackTime = System.currentTimeMillis();
                MR2Log.d(TAG, "onModeChanged mode=" + mode);
                listener.onModeChanged(mode, 0);
            }

            //下一个周期
            handler.postDelayed(checkRunnable, CHECK_INTERVAL_MS);
        }
    };

    /**
     * 依据定位，计算是否为黑夜
     */
    public final boolean computeNightFromLocation() {

        DIDILocation didiLocation = null;

        // The saved last position from preferences is used when there is no context or no last
        // location fix.
        if (context != null) {
            didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        }
        LatLng latLng = null;
        if (didiLocation != null) {
            latLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        } else {
            latLng = SelfDrivingPref.getInstance().getLastLatLng();
        }
        return DayNightManager.isNight(latLng);
    }

    @Override
    public boolean isNight() {
        long diff = System.currentTimeMillis() - lastCallbackTime;
        // Example: a callback at time t and a query at t+30 s give a diff of 30000, which is under
        // 60000, so the cached mode is returned. At t+61 s the value is recomputed and the cache
        // is left unchanged.
        if (diff < CHECK_INTERVAL_MS) {
            MR2Log.d(TAG, "lastCallBackMode is legal");
            return mode == 1;
        } else {
            return computeNightFromLocation();
        }
    }

    @Override
    public void stop() {
        MR2Log.d(TAG, "stop");
        handler.removeCallbacks(checkRunnable);
    }
}
