package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * 安装回调接口
 */
public interface InstallCallback {

    /**
     * Both callbacks carry an InstallErrorCode value.
     */
    void onSuccess(int errorCode, BundleConfig config);   // 安装成功回调

    void onFailed(int errorCode, BundleConfig config);    // 安装失败回调
}
