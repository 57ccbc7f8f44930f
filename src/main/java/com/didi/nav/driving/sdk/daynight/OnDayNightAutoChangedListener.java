/*
 * Callback that receives a new day/night mode together with the id of the strategy that produced
 * it.
 */
package com.didi.nav.driving.sdk.daynight;

/**
 * 功能：黑夜模式切换回调监听器
 */
public interface OnDayNightAutoChangedListener {

    void onModeChanged(@DayNightWrapper.DayNightMode int mode, @DayNightWrapper.DayNightDriveStrategy int strategy);
}
