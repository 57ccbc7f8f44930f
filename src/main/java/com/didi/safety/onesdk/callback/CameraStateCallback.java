package com.didi.safety.onesdk.callback;

import java.util.Map;

/**
 * Every camera event carries the task id, so a listener can tell apart events from different
 * tasks; cameraId is passed as a string index.
 */
public interface CameraStateCallback {
    /**
     * 打开
     *
     * @param cameraId 当前相机索引
     */
    void onCameraOpen(String taskID, String cameraId);

    /**
     * 关闭
     *
     * @param cameraId 当前相机索引
     */
    void onCameraClose(String taskID, String cameraId);

    /**
     * 预览开始
     *
     * @param cameraId 当前相机索引
     */
    void onPreviewStart(String taskID, String cameraId);

    /**
     * 预览结束
     *
     * @param cameraId 当前相机索引
     */
    void onPreviewStop(String taskID, String cameraId);

    /**
     * 错误码以及内容
     */
    void onError(String taskID, String cameraId, String message);

    /**
     * 对焦中心是否有变化
     */
    void onFocusChanged(String taskID, String focusInfo);

    /**
     * 曝光中心是否有变化
     */
    void onExposureChanged(String taskID, String focusInfo);

    /**
     * 缩放变化
     */
    void onZoomChanged(String taskID, String zoomProcess);

    /**
     * 相机信息
     */
    void onInfo(Map<String, Object> cameraInfoMap);

    /**
     * 录制状态: "0" when recording starts, "1" when it stops
     */
    void onRecordStateChanged(String taskID, String state);
}
