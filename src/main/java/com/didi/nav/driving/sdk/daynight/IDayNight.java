/*
 * Day/night API: add or remove mode-change listeners and ask whether it is night.
 */
package com.didi.nav.driving.sdk.daynight;

/**
 * 功能：白天黑夜模式API
 */
public interface IDayNight {

    void registerListener(OnDayNightAutoChangedListener listener);

    void unregisterListener(OnDayNightAutoChangedListener listener);

    boolean isNight();
}
