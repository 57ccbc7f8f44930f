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

    /** The local (assets) stage ended; see {@link #onInstallResult}. */
    default void onLocalInstall(int errorCode, BundleConfig config) {
        onInstallResult(errorCode, config);
    }

    /** The remote stage ended; see {@link #onInstallResult}. */
    default void onRemoteInstall(int errorCode, BundleConfig config) {
        onInstallResult(errorCode, config);
    }

    /**
     * A new version installed, or none was needed (NO_NEW_VERSION, -121), counts as success;
     * every other code is a failure.
     */
    default void onInstallResult(int errorCode, BundleConfig config) {
        if (errorCode == InstallErrorCode.SUCCESS || errorCode == InstallErrorCode.NO_NEW_VERSION
                || errorCode == InstallErrorCode.ERROR_CODE_121) {
            onSuccess(errorCode, config);
        } else {
            onFailed(errorCode, config);
        }
    }
}
