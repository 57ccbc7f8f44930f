package com.didi.common.navigation.callback.navi;

/**
 * Notified when the day or night display mode switches.
 */
public interface IDayNightModeChangeCallback {

    /**
     * 日夜模式变化通知
     *
     * @param mode 日夜模式
     */
    void onDayNightModeChanged(boolean mode);

}
