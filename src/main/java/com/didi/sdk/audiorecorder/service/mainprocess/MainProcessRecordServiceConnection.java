package com.didi.sdk.audiorecorder.service.mainprocess;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordServiceConnection;

/**
 * The connection to the recorder service running in this process: every call goes straight to
 * the service.
 */
class MainProcessRecordServiceConnection implements IRecordServiceConnection {

    private final MainProcessRecordService mService = new MainProcessRecordService();

    @Override
    public void updateRecordContext(String extraInfo, AudioRecordContext recordContext) {
        mService.updateRecordContext(extraInfo, recordContext);
    }

    @Override
    public boolean isRecording() {
        return mService.isRecording();
    }

    @Override
    public void clearTtsDataCache() {
        mService.clearTtsDataCache();
    }

    @Override
    public void pauseRecord() {
        mService.pauseRecord();
    }

    @Override
    public void resumeRecord() {
        mService.resumeRecord();
    }

    @Override
    public void set16kPcmConsumer(Supporter.Pcm16kConsumer pcm16kConsumer) {
        mService.set16kPcmConsumer(pcm16kConsumer);
    }

    @Override
    public void sliceAudioFile() {
        mService.sliceAudioFile();
    }

    @Override
    public void startRecord() {
        mService.startRecord();
    }

    @Override
    public void stopRecord() {
        mService.stopRecord();
    }

    @Override
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        mService.setFileSliceListener(listener);
    }

    @Override
    public void setRecordDurationListener(AudioRecorder.DurationChangedListener listener) {
        mService.setRecordDurationListener(listener);
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        mService.setRecordErrorListener(listener);
    }

    @Override
    public void setRecordStateListener(AudioRecorder.RecordListener listener) {
        mService.setRecordStateListener(listener);
    }

    @Override
    public void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener) {
        mService.setSpeechDetectListener(listener);
    }

    @Override
    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {
        mService.setMicSilenceListener(listener);
    }

    @Override
    public void updateSpeechDetectParams(@NonNull String params) {
        mService.updateSpeechDetectParams(params);
    }
}
