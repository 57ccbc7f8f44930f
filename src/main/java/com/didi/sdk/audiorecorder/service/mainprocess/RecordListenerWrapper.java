package com.didi.sdk.audiorecorder.service.mainprocess;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;

/**
 * Sits between the recorder and the caller's state and duration listeners: it keeps the state
 * last asked for (1 start, 2 stop, 3 resume, 4 pause) and slices the file each time a segment's
 * length has been recorded.
 */
class RecordListenerWrapper implements AudioRecorder.RecordListener, AudioRecorder.DurationChangedListener {

    private final AudioRecorder mRecorder;
    private final AudioRecorder.FileSlicer mSlicer;
    private AudioRecorder.RecordListener mRecordListener;
    private AudioRecorder.DurationChangedListener mDurationListener;
    private volatile int mFinalRecordState = 2;
    /** Segment length in seconds; 0 slices never. */
    private volatile int mSegmentSeconds;
    private volatile int mLatestDuration;
    private volatile int mLatestSliceDuration;

    RecordListenerWrapper(AudioRecorder recorder, AudioRecorder.FileSlicer slicer) {
        mRecorder = recorder;
        mSlicer = slicer;
    }

    void updateFinalRecordState(int state) {
        mFinalRecordState = state;
    }

    /** Whether the last request was to record (start or resume). */
    boolean isFinalRecordingState() {
        return mFinalRecordState == 1 || mFinalRecordState == 3;
    }

    void setAudioSegmentDuration(int durationMillis) {
        mSegmentSeconds = Math.max(0, durationMillis / 1000);
    }

    /** The next slice is measured from the time recorded so far. */
    void refreshLatestSliceDuration() {
        mLatestSliceDuration = mLatestDuration;
    }

    void setWrappedRecordListener(AudioRecorder.RecordListener listener) {
        mRecordListener = listener;
    }

    void setWrappedDurationListener(AudioRecorder.DurationChangedListener listener) {
        mDurationListener = listener;
    }

    @Override
    public void onTimeTick(int recordDuration) {
        mLatestDuration = recordDuration;
        if (mDurationListener != null) {
            mDurationListener.onTimeTick(recordDuration);
        }
        if (mSegmentSeconds > 0 && recordDuration - mLatestSliceDuration >= mSegmentSeconds && mRecorder.isRecording()) {
            mSlicer.sliceAudioFile();
        }
    }

    @Override
    public void onStart() {
        mLatestDuration = 0;
        mLatestSliceDuration = 0;
        if (mRecordListener != null) {
            mRecordListener.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mRecordListener != null) {
            mRecordListener.onStop();
        }
    }

    @Override
    public void onPause() {
        if (mRecordListener != null) {
            mRecordListener.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mRecordListener != null) {
            mRecordListener.onResume();
        }
    }
}
