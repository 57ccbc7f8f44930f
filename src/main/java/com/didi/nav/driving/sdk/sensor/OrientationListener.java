package com.didi.nav.driving.sdk.sensor;

/**
 * 司机用的方向传感器监听器
 */

public interface OrientationListener {
    /**
     * 方向改变的回调
     *
     * @param azimuth 平滑后的方位角
     * @param pitch   传感器的俯仰角
     * @param roll    传感器的横滚角
     */
    public void onOrientationChanged(float azimuth, float pitch, float roll);
}
