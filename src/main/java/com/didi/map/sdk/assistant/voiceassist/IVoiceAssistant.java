package com.didi.map.sdk.assistant.voiceassist;

import java.util.Map;

/**
 * Operations a speech engine exposes to the navigation assistant.
 */
public interface IVoiceAssistant {

    /**
     * 开启语音助手，传递的用户信息属性
     *
     * @param param 用户信息
     */
    void startVA(Map param);

    /**
     * 结束（stop语音识别，但是并不真正本次录音），输入当前一段录音，等待识别结果
     */
    void stopVA();

    /**
     * 取消语音助手（录音和语音识别都取消）
     */
    void cancelVA();

    /**
     * 直接唤醒语音识别（唤醒 + 开始识别）
     */
    void wakeUpVA(Map param);

    /**
     * 释放语音助手
     */
    void unInitVA();
}
