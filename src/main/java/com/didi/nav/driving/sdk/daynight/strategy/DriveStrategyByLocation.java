/*
 * A strategy whose start stores the listener without calling it, whose stop only logs, and whose
 * isNight always returns false, which means day.
 */
package com.didi.nav.driving.sdk.daynight.strategy;

import androidx.annotation.RestrictTo;

import com.didi.nav.driving.sdk.daynight.IDayNight;
import com.didi.nav.driving.sdk.daynight.OnDayNightAutoChangedListener;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * 功能：黑夜模式监控策略，依据定位
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DriveStrategyByLocation implements IStrategy {

    public static final String TAG = "DriveStrategyLoc";
    public OnDayNightAutoChangedListener listener;

    /**
     * The given IDayNight is not kept.
     */
    public DriveStrategyByLocation(IDayNight impl) {
    }

    @Override
    public void start(OnDayNightAutoChangedListener listener) {
        MR2Log.d(TAG, "start");
        this.listener = listener;
    }

    @Override
    public void stop() {
        MR2Log.d(TAG, "stop");
    }

    @Override
    public boolean isNight() {
        return false;
    }
}
