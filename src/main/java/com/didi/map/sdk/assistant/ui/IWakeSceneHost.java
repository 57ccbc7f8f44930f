/*
 * Callbacks a wake scene uses to query and drive its host's countdown.
 */
package com.didi.map.sdk.assistant.ui;

public interface IWakeSceneHost {
    // 获取事件宿主场景的剩余时间
    long getHostRemainTime();
    // 通知宿主场景可以开始倒计时
    void notifyStartCountDown();
}
