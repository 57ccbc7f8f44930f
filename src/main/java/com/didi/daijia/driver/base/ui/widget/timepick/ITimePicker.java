package com.didi.daijia.driver.base.ui.widget.timepick;

/**
 * 抽象预约订单时间选择器
 */

public interface ITimePicker {

    /**
     * 设置时间选择后的回调。{@link ITimerCallback}
     */
    void setTimerCallback(ITimerCallback callback);

    /**
     * 关闭选择器
     */
    void dismiss();

    /**
     * 打开选择器
     */
    void show();
}
