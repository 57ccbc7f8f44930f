package com.privinex.base.callback;

/**
 * 带返回值的异步结果回调
 */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
