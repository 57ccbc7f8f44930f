package com.didi.safety.onesdk.business.callback;

import com.didi.safety.onesdk.callback.RecordCallback;

/**
 * 视频录制回调
 */
public interface IVideoCallback {
    /**
     * 视频开始录制时回调
     */
    void onStartRecord();

    /**
     * 视频录制完成后回调
     * @param result 视频录制结果
     */
    void onRecordFinished(RecordCallback.RecordResult result);
}
