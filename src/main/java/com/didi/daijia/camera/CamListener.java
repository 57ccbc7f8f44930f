package com.didi.daijia.camera;

/**
 * 行车记录仪事件监听器
 */
public interface CamListener {
    /**
     * @param status ErrorCode int
     */
    void onStatus(int status);
}
