/*
 * Probes whether the microphone delivers audio by opening a 16 kHz mono 16-bit PCM AudioRecord on
 * a worker thread and trying to read from it. startCheck launches the thread, checkRecordAvailable
 * runs the probe, and a notify method posts the outcome to the listener through the main looper.
 * mIsRun is shared between threads. It gates startCheck and keeps the read loop going, and both
 * notify methods and release clear it.
 */
package com.didi.hummerx.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * 检测麦克风是否可以录音
 */
public class CheckRecordTask  {
    private static final String TAG = "CheckRecordTask";
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final CheckRecordListener mListener;
    /**
     * Posts go to the main looper, so the listener always runs on the main thread, whichever
     * thread called notify.
     */
    private final Handler mHandler;
    /**
     * Serves only as the monitor for the timed wait between reads. Nothing in this class notifies
     * it, so each wait lasts about 100 ms unless the thread is interrupted.
     */
    private final Object mLock = new Object();

    private Thread mThread;
    /**
     * The field is volatile so that a release() from another thread is seen by the read loop on
     * its next pass.
     */
    private volatile boolean mIsRun;

    public interface CheckRecordListener {
        void onResult(boolean available, int errorCode);
    }

    public CheckRecordTask(CheckRecordListener listener) {
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void notifyRecordAvailable() {
        mIsRun = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(true, 0);
            }
        });
    }

    private void notifyRecordUnavailable(final int errorCode) {
        mIsRun = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(false, errorCode);
            }
        });
    }

    private void checkRecordAvailable() {
        // For unsupported parameters getMinBufferSize returns a negative error value. The
        // AudioRecord constructor then throws, which reaches the catch and reports 1200002.
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        AudioRecord record = null;
        try {
            record = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSize);
            // 1200001 means the recorder failed to initialize, 1200003 that it did not enter the
            // recording state, 1200004 that no read returned data, and 1200002 that an exception
            // was thrown.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                notifyRecordUnavailable(1200001);
                return;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                notifyRecordUnavailable(1200003);
                return;
            }

            int count = 0;
            short[] buffer = new short[bufferSize];
            // count runs from 0 to 11. When it reaches 11, mIsRun is cleared, but that pass still
            // reads and waits. That makes at most 12 reads about 100 ms apart, roughly 1.2 s. A
            // release() during the loop ends it early, and 1200004 is then posted.
            while (mIsRun) {
                if (count > 10) {
                    mIsRun = false;
                }
                count++;

                int readSize = record.read(buffer, 0, buffer.length);
                // Any positive sample count counts as success, even on a single read.
                if (readSize > 0) {
                    // 检测成功
                    notifyRecordAvailable();
                    return;
                }

                synchronized (mLock) {
                    try {
                        mLock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 检测失败
            notifyRecordUnavailable(1200004);
        } catch (Exception e) {
            notifyRecordUnavailable(1200002);
        } finally {
            // The recorder is released on every path, including the early returns and exceptions,
            // so the microphone is not held after the check.
            if (record != null) {
                try {
                    record.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops a running probe at its next loop check and drops any result that was posted but not
     * yet delivered. A result posted after this call is still delivered.
     */
    public void release() {
        mIsRun = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startCheck() {
        // Only one probe runs at a time: a call is ignored while the thread exists or mIsRun is
        // set. mThread is cleared when run finishes, so a new check can start afterwards.
        if (mThread == null && !mIsRun) {
            mIsRun = true;
            mThread = new Thread("check-record") {
                @Override
                public void run() {
                    checkRecordAvailable();
                    mThread = null;
                }
            };
            mThread.start();
        }
    }
}
