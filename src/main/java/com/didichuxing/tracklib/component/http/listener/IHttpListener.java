package com.didichuxing.tracklib.component.http.listener;

import com.didichuxing.tracklib.component.http.ErrorBean;

/**
 * Callback pair for one request; V is the parsed response type.
 */
public interface IHttpListener<V> {

    /**
     * 请求成功的回调
     *
     * @param body 请求回来的JavaBean
     */
    void onHttpSuccess(V body);

    /**
     * 请求失败（服务器错误，网络故障...）的回调
     *
     * @param error 请求出错信息
     */
    void onHttpFailure(ErrorBean error);
}
