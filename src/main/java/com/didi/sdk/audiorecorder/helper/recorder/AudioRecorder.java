package com.didi.sdk.audiorecorder.helper.recorder;

/**
 * The recorder: microphone PCM encoded to AMR into files that are sliced every segment, with
 * listeners for its state, errors, slices, elapsed time, microphone silence and detected words.
 */
public interface AudioRecorder {

    void startRecord();

    void stopRecord();

    void pauseRecord();

    void resumeRecord();

    boolean isRecording();

    /** Closes the file being written (it is then ready to upload) and goes on in a new one. */
    void sliceAudioFile();

    interface FileSlicer {
        /** Closes the file being written (it is then ready to upload) and goes on in a new one. */
        void sliceAudioFile();
    }

    interface RecordListener {
        void onStart();

        void onStop();

        void onPause();

        void onResume();
    }

    interface OnErrorListener {
        void onError(int code);
    }

    interface OnMicSilenceListener {
        void onSilenceChanged(boolean silent);
    }

    interface FileSliceListener {
        void onAudioFileCreated(String filePath);

        void onAudioFileSliced(String filePath);
    }

    interface DurationChangedListener {
        /** Seconds recorded in the current session. */
        void onTimeTick(int recordDuration);
    }

    interface WordsDetectListener {
        void onAsrDetected(String asrText);

        void onWordDetected(String words);
    }
}
