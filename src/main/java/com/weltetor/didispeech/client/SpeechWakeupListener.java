package com.weltetor.didispeech.client;

/**
 * Callback contract for wake-up; 2001 is ready, 2002 carries the wake word, errors come from Er
 * mapping.
 */
public interface SpeechWakeupListener {

    /**
     * 事件阶段回调
     *
     * @param code 事件阶段code
     * @param data 数据部分
     *
     */
    void onEventStatusChange(int code, Object data);

    /**
     * 错误回调
     *
     * @param code 错误 code
     * @param data 错误信息
     *
     */
    void onError(int code, Object data);
}
