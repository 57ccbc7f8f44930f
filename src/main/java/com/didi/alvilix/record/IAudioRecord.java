/*
 * Defines the recording controls a caller uses: start, stop, pause, resume and slice the audio,
 * reset to the initial state, and trigger pending uploads. Callers register listeners for status
 * changes, the record lifecycle, errors, microphone silence and upload results, and can query
 * state through getRecordStatus and isRecording.
 */
package com.didi.alvilix.record;

import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

public interface IAudioRecord {
    /**
     * @return 当前录音状态，取值见 {@link RecordStatus}
     */
    int getRecordStatus();

    /**
     * 更新语音检测参数（订单号）
     */
    void updateSpeechDetectParams(long orderId);

    /**
     * 触发录音上传任务执行
     */
    void resumeUploadTasks();

    /**
     * 重置录音sdk至初始状态
     */
    void resetRecord();

    void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener);

    /**
     * 设置录音文件上传结果的回调
     */
    void setUploadListener(AudioUploader.UploadListener listener);

    void setRecordStatusChangeListener(OnRecordStatusChangeListener listener);

    boolean isRecording();

    void pauseRecord();

    void resumeRecord();

    void setRecordErrorListener(AudioRecorder.OnErrorListener listener);

    void setRecordListener(AudioRecorder.RecordListener listener);

    void sliceAudioFile();

    /**
     * 录音启动
     */
    void startRecord();

    void stopRecord();
}
