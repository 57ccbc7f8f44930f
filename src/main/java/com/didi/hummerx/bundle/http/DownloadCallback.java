package com.didi.hummerx.bundle.http;

/**
 * the callback of downloading bundle
 */
public interface DownloadCallback {

    /**
     * 下载成功
     */
    void onSuccess(byte[] bytes);

    /**
     * 下载失败
     */
    void onError(Exception e);
}
