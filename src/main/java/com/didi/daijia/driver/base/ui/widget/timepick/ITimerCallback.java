package com.didi.daijia.driver.base.ui.widget.timepick;

/**
 * 时间选择器换后时间回调
 */
public interface ITimerCallback {
    /**
     * 选择后的回调，返回值为时间戳
     * <p>
     *
     * @param time 时间戳
     */
    void onSelected(long time);
}
