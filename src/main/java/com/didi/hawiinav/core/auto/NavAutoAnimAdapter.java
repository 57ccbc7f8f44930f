package com.didi.hawiinav.core.auto;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

/**
 * The thread reads this under its camera lock on every frame, so each call should return quickly
 * and not block.
 */
public interface NavAutoAnimAdapter {
    /**
     * Auto 模式下获取当前 Camera
     */
    MapAutoCameraDescriptor getCurrentCamera();

    /**
     * Auto 模式下获取下一个 Camera
     */
    MapAutoCameraDescriptor getNextCamera();

    /**
     * 当前是否启动 Auto 模式
     */
    boolean isActive();

    /**
     * 是否 Auto 模式下计算出来了新的 CurrentCamera 和 NextCamera
     */
    boolean hasCameraUpdate();
}
