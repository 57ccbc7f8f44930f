/*
 * Connects day/night listeners to one detection strategy and passes its results on to them.
 * Registering or unregistering a listener calls updateStrategy. That method starts the strategy
 * with this object as its listener while any listener is registered, and stops it once none
 * remain. Each mode change from the strategy then reaches every registered listener through
 * onModeChanged.
 */
package com.didi.nav.driving.sdk.daynight;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.didi.nav.driving.sdk.daynight.strategy.DriveStrategyByTimer;
import com.didi.nav.driving.sdk.daynight.strategy.IStrategy;
import com.didi.nav.sdk.common.daynight.DayNightManager;

import java.util.ArrayList;

/**
 * 功能：白天黑夜模式管理入口实现类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DayNightImpl implements IDayNight, OnDayNightAutoChangedListener {

    public final ArrayList<OnDayNightAutoChangedListener> listeners = new ArrayList<>();
    public final IStrategy strategy;

    public DayNightImpl(Context context) {

        Context appContext = null;
        // With a null context, DayNightManager is not initialised and the strategy receives a null
        // context.
        if (context != null) {
            appContext = context.getApplicationContext();

            DayNightManager.init(appContext);
        }

        //目前黑夜模式使用定时器判断
        strategy = new DriveStrategyByTimer(appContext);
    }

    @Override
    public void registerListener(OnDayNightAutoChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // This runs even when the listener was already registered, so each registration restarts
        // the strategy; with the timer strategy, the next check moves back to six seconds away.
        updateStrategy();
    }

    @Override
    public void onModeChanged(@DayNightWrapper.DayNightMode int mode, @DayNightWrapper.DayNightDriveStrategy int strategy) {
        if (listeners.size() > 0) {
            // Iterating over a copy lets a listener unregister itself from inside its own
            // callback.
            for (OnDayNightAutoChangedListener listener : new ArrayList<>(listeners)) {
                listener.onModeChanged(mode, strategy);
            }
        }
    }

    @Override
    public void unregisterListener(OnDayNightAutoChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        updateStrategy();
    }

    //更新切换策略
    public final void updateStrategy() {
        if (listeners.size() > 0) {
            strategy.start(this);
        } else {
            strategy.stop();
        }
    }

    @Override
    public boolean isNight() {
        return strategy.isNight();
    }
}
