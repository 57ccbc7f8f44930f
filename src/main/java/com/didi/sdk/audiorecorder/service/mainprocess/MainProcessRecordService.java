/*
 * Runs audio recording in the calling process by forwarding record-service calls to one
 * AudioRecorderImpl. The first updateRecordContext call creates the recorder together with a
 * RecordListenerWrapper; before that, isRecording returns false and the other interface methods do
 * nothing. The wrapper fills the recorder's record and duration listener slots. Start, stop, pause
 * and resume each store a state code in the wrapper before calling the recorder, and isRecording
 * consults that code.
 */
package com.didi.sdk.audiorecorder.service.mainprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorderImpl;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordService;
import com.didi.sdk.audiorecorder.service.multiprocess.socket.DataTransferServer;
import com.didi.sdk.audiorecorder.speechdetect.TTServerWrapper;

public class MainProcessRecordService implements IRecordService, AudioRecorder.FileSlicer {

    /**
     * Created once, on the first updateRecordContext call, and never replaced; it is null until
     * then.
     */
    private AudioRecorderImpl mRecorder;
    /**
     * Assigned in the same step as mRecorder, so code that has checked mRecorder can use it
     * without its own null check.
     */
    private RecordListenerWrapper mRecordListenerWrapper;
    private TTServerWrapper mTTServerWrapper = new TTServerWrapper();

    @Override
    public boolean isRecording() {
        // Both must hold: the recorder's own flag and the wrapper's state, which is set by the
        // start, stop, pause and resume methods below.
        return mRecorder != null && (mRecorder.isRecording()
                && mRecordListenerWrapper != null && mRecordListenerWrapper.isFinalRecordingState());
    }

    @Override
    public void clearTtsDataCache() {
        if (mRecorder != null) {
            mRecorder.clearTtsDataCache();
        }
    }

    @Override
    public void pauseRecord() {
        if (mRecorder != null) {
            // The codes are 1 start, 2 stop, 3 resume and 4 pause, and each is stored before the
            // recorder acts on the call.
            mRecordListenerWrapper.updateFinalRecordState(4);
            mRecorder.pauseRecord();
        }
    }

    @Override
    public void resumeRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(3);
            mRecorder.resumeRecord();
        }
    }

    @Override
    public void set16kPcmConsumer(Supporter.Pcm16kConsumer pcm16kConsumer) {
        if (mRecorder != null) {
            mRecorder.setPcm16kConsumer(pcm16kConsumer);
        }
    }

    @Override
    public void sliceAudioFile() {
        // The wrapper refreshes its latest slice duration before the recorder cuts the file.
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.refreshLatestSliceDuration();
        }
        if (mRecorder != null) {
            mRecorder.sliceAudioFile();
        }
    }

    @Override
    public void startRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(1);
            mRecorder.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (mRecorder != null) {
            mRecordListenerWrapper.updateFinalRecordState(2);
            mRecorder.stopRecord();
        }
    }

    @Override
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        if (mRecorder != null) {
            mRecorder.setFileSliceListener(listener);
        }
    }

    @Override
    public void setRecordDurationListener(AudioRecorder.DurationChangedListener listener) {
        // Duration and state listeners go to the wrapper rather than the recorder, because the
        // wrapper holds the recorder's listener slots and setting them on the recorder would
        // displace it.
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedDurationListener(listener);
        }
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(listener);
        }
    }

    @Override
    public void setRecordStateListener(AudioRecorder.RecordListener listener) {
        if (mRecordListenerWrapper != null) {
            mRecordListenerWrapper.setWrappedRecordListener(listener);
        }
    }

    @Override
    public void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener) {
        if (mRecorder != null) {
            mRecorder.setSpeechDetectListener(listener);
        }
    }

    @Override
    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {

    }

    /**
     * 更新录音配置
     * @param businessAlias
     * @param recordContext
     */
    public void updateRecordContext(final String businessAlias, final AudioRecordContext recordContext) {
        // A null recordContext throws NullPointerException here, before anything is created.
        Context context = recordContext.getAppContext();
        if (mRecorder == null) {
            // The storage directory is fixed here as the app's files directory path plus /audio/,
            // and later calls leave it unchanged.
            mRecorder = new AudioRecorderImpl(context, context.getFilesDir().getAbsolutePath() + "/audio/");
            mRecordListenerWrapper = new RecordListenerWrapper(mRecorder, this);
            mRecorder.setRecordListener(mRecordListenerWrapper);
            mRecorder.setDurationChangedListener(mRecordListenerWrapper);
        }
        // The segment duration is applied at once on every call, unlike the recorder settings
        // below.
        mRecordListenerWrapper.setAudioSegmentDuration(recordContext.getAudioSegmentDuration());
        // The recorder settings are applied only inside this callback, which need not run before
        // the method returns; serverName may be null and is passed on as it is.
        mTTServerWrapper.getTTServerName(new DataTransferServer.AcquireServerNameCallback() {
            @Override
            public void onAcquired(@Nullable String serverName) {
                mRecorder.update(recordContext,
                        businessAlias,
                        recordContext.isBluetoothRecordEnable(),
                        recordContext.getAudioCacheDir(),
                        serverName);
            }
        });

    }

    @Override
    public void updateSpeechDetectParams(@NonNull String params) {
        if (mRecorder != null) {
            mRecorder.updateSpeechDetectParams(params);
        }
    }
}
