/*
 * Lets a caller that only needs success implement onHttpSuccess alone, because failures passed to
 * onHttpFailure are dropped with no action.
 */
package com.didichuxing.tracklib.component.http.listener;

import com.didichuxing.tracklib.component.http.ErrorBean;

/**
 * 只需要成功回调的事件监听
 */
public abstract class SuccessHttpListener<V> implements IHttpListener<V> {
    private static final String TAG = "SuccessHttpListener";

    /**
     * 失败回调，不做处理
     *
     * @param error 请求出错信息
     */
    @Override
    public void onHttpFailure(ErrorBean error) {
    }
}
