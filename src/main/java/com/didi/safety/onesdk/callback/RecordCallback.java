package com.didi.safety.onesdk.callback;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * 视频录制结果回调
 */
public interface RecordCallback {

    /**
     * 开始录制的回调
     */
    void onRecordStart();

    /**
     * 录制完成后的回调，录制结果
     */
    void onRecordResult(@NonNull RecordResult result);

    /**
     * 录制过程中出现异常错误的回调结果
     */
    void onError(Exception e);

    // 拍摄录制相关结果
    class RecordResult {
        // 拍摄得到的文件
        public List<File> files;
        // 图片数据（byte[]）
        public byte[] data;
    }


}
