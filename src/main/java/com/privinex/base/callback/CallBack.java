package com.privinex.base.callback;

/**
 * 异步操作的结果回调：进度、成功、失败
 */
public interface CallBack {
    void onProgress(int progress, String status);

    void onSuccess();

    void onError(int code, String error);
}
