package com.didi.safety.onesdk.callback.surface;

import android.hardware.Camera;

import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.manager.VideoInfo;

/**
 * Errors come through three separate paths: general, render and any Throwable.
 */
public interface GLSurfaceCallback {

    /**
     * 当surface ready回调
     */
    void onSurfaceReady();

    /**
     * 当gl收到video数据start回调
     */
    void onVideoReady(VideoInfo videoInfo, CameraConfig cameraConfig);

    /**
     * 当gl收到video数据stop回调
     */
    void onStop();

    /**
     * 当每一帧渲染完回调
     */
    void onFrame(byte[] data, int width, int height);


    void onError(Exception e);

    void onRenderError(Exception e);

    void onThrowable(Throwable e);


    /**
     * 预览数据回调
     * @param data the preview frame data
     * @param camera the camera
     */
    void onPreviewFrame(byte[] data, Camera camera);

    void onMessage(String msg);

    void onData(byte[] data);

}
