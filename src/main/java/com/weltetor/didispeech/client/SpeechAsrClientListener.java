package com.weltetor.didispeech.client;

/**
 * Callback contract for online ASR; status codes run 1001 to 1009, and errors arrive after
 * Er.getCode mapping.
 */
public interface SpeechAsrClientListener {
    /**
     * 事件阶段回调
     *
     * @param code 事件阶段code
     * @param data 数据部分
     */
    void onEventStatusChange(int code, Object data);

    /**
     * 错误回调
     *
     * @param code 错误 code
     * @param data 错误信息
     */
    void onError(int code, Object data);
}
