package com.weltetor.didispeech.client;

/**
 * Callback contract for the offline word client; codes 3001 and 3002 are events, 5001 and mapped
 * engine errors go to onError.
 */
public interface OfflineAsrClientListener {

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
