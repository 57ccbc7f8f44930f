package com.didi.common.navigation.callback.sctx;

/**
 * Reports the result of a personalized route request as an error code and message.
 */
public interface IRoutePersonalCallback {

    /**
     * 个性化路线结果回调
     *
     * @param errNo 错误码
     * @param msg   错误消息
     */
    void onRoutePersonalResult(int errNo, String msg);
}
