package com.didi.hummerx.internal.http.callback;

/**
 * Callback，用于网络请求，下载和上传文件的回调.<br>
 *
 */
public interface Callback<T> {
    /**
     * 成功回调.
     *
     * @param data 返回的数据.
     */
    void onSuccess(T data);

    /**
     * 失败回调.
     *
     * @param errorCode    错误码.
     * @param errorMessage 错误信息.
     */
    void onFail(int errorCode, String errorMessage);
}
