package com.didi.sdk.audiorecorder.service;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

/**
 * The recorder as its service offers it, in this process or behind a connection.
 */
public interface IRecordService {

    boolean isRecording();

    void clearTtsDataCache();

    void pauseRecord();

    void resumeRecord();

    void set16kPcmConsumer(Supporter.Pcm16kConsumer pcm16kConsumer);

    void sliceAudioFile();

    void startRecord();

    void stopRecord();

    void setFileSliceListener(AudioRecorder.FileSliceListener listener);

    void setRecordDurationListener(AudioRecorder.DurationChangedListener listener);

    void setRecordErrorListener(AudioRecorder.OnErrorListener listener);

    void setRecordStateListener(AudioRecorder.RecordListener listener);

    void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener);

    void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener);

    void updateSpeechDetectParams(@NonNull String params);
}
