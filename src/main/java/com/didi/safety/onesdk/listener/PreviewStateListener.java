package com.didi.safety.onesdk.listener;

import com.didi.safety.onesdk.callback.OneSdkCameraInfo;

/**
 * 相机预览状态相关回调
 */
public interface PreviewStateListener {

    /**
     * 预览初始化成功
     */
    void onPreviewReady(String previewId);

    /**
     * 预览初始化失败
     *
     * @param e 异常信息
     */
    void onPreviewError(Exception e);

    /**
     * 获取相机的相关信息
     */
    void onCameraInfo(OneSdkCameraInfo cameraInfo);

}
