package com.didi.map.sdk.assistant.voiceassist;

/**
 * Events from the speech engine. Implementations may receive these with null payloads and must
 * check them.
 */
public interface IVoiceFunctionCallback {

    /**
     * 语音助手能力出现错误
     * @param errorCode
     */
    void onError(int errorCode);

    /**
     * 开始聆听用户说话，用户可以做出交互（开始）反馈
     */
    void onReadyToListen();

    /**
     * 用户说话停止，用户可以做交互（结束）反馈
     */
    void onRecordEnd();

    /**
     * 识别实时的文本内容
     * @param partialResult
     */
    void onRecordPartialResult(Object partialResult);

    /**
     * 识别最终的文本
     * @param recordResult
     */
    void onRecordResult(Object recordResult);

    /**
     * 直接以文本形式给出的识别结果
     */
    void onRecordResultJustText(String text);

    /**
     * 唤醒监听，用户可以做唤醒交互动态效果
     */
    void onWakeUp();

    /**
     * 实时的音赋值，可以用来控制波形声音动态显示
     * @param decibelValue
     */
    void onWaveChange(float decibelValue);
}
