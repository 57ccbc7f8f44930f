/*
 * Receives per-frame model detection results with their frame bytes, as well as text messages,
 * camera info and detection errors.
 */
package com.didi.safety.onesdk.callback;

import androidx.annotation.Nullable;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

public interface ModelDetectCallback {
    void onMessage(String msg);

    /** 返回模型检测结果 */
    @Nullable
    void onDetectResult(byte[] frame, DetectResultBean detectResult);

    void onCameraInfo(OneSdkCameraInfo info);

    void onDetectError(Throwable e);
}
