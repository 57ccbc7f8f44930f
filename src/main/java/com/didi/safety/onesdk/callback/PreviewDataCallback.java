/*
 * Delivers preview frames, flagged as distortion-corrected or raw, and reports the preview's open
 * state with an error code.
 */
package com.didi.safety.onesdk.callback;

public interface PreviewDataCallback {

    /**
     * 回传预览数据，有可能是原始数据、也有可能是矫正处理后的数据
     */
    void onPreviewFrame(byte[] data, boolean isDistortionFree);


    /**
     * 预览状态回调
     */
    void onPreviewState(boolean isOpen, int errCode);
}
