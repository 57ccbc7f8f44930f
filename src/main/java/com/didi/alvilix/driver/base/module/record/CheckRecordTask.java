/*
 * Probes on a background thread whether the microphone can actually deliver audio. With
 * RECORD_AUDIO granted, it opens a 16 kHz mono 16-bit AudioRecord, starts it and polls reads until
 * one returns samples. startCheck launches the worker, checkRecordAvailable runs the probe, and
 * the notify methods post the outcome to the listener on the main looper. The volatile mIsRun flag
 * is shared by the caller and the worker: it gates new checks and ends the polling loop, and every
 * notify and release clear it.
 */
package com.didi.alvilix.driver.base.module.record;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.record.RecordManager;
import com.didi.ph.foundation.log.PLog;

public class CheckRecordTask {

    private static final String TAG = "CheckRecordTask";

    private static final String[] PERMS = {
            Manifest.permission.RECORD_AUDIO
    };

    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static final int ERROR_CODE_NO_PERMISSION = 1;
    private static final int ERROR_CODE_INIT_FAIL = 2;
    private static final int ERROR_CODE_START_FAIL = 3;
    private static final int ERROR_CODE_RECORDING_FAIL = 4;
    private static final int ERROR_CODE_GET_VOICE_FAIL = 5;

    private final Object mLock = new Object();
    private final CheckRecordListener mListener;
    private final Handler mHandler;

    private Thread mThread;
    private volatile boolean mIsRun;

    public CheckRecordTask(CheckRecordListener listener) {
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void checkRecordAvailable() {
        if (!PermissionUtils.hasPermissions(BaseApplication.getApplication().getApplicationContext(), PERMS)) {
            notifyRecordUnavailable(ERROR_CODE_NO_PERMISSION);
            return;
        }
        // Any exception from building, starting or reading the recorder is reported as code 3 by
        // the catch below.
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                notifyRecordUnavailable(ERROR_CODE_INIT_FAIL);
                return;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                notifyRecordUnavailable(ERROR_CODE_RECORDING_FAIL);
                return;
            }
            short[] buffer = new short[bufferSize];
            int index = 0;
            // The index runs 0, 1, 2 and so on, and the flag is cleared on the pass where it is
            // 11. That allows at most 12 reads, each empty one followed by a 100 ms wait, so about
            // 1.2 s plus read time passes before code 5. release() can end the loop sooner.
            while (mIsRun) {
                if (index++ > 10) {
                    mIsRun = false;
                }
                int readSize = audioRecord.read(buffer, 0, bufferSize);
                if (readSize > 0) {
                    notifyRecordAvailable();
                    // Returning still runs the finally block, so the recorder is released on every
                    // path.
                    return;
                } else {
                    synchronized (mLock) {
                        try {
                            // Serves as a 100 ms pause between empty reads; an interrupt only ends
                            // the pause early.
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            notifyRecordUnavailable(ERROR_CODE_GET_VOICE_FAIL);
        } catch (Exception e) {
            notifyRecordUnavailable(ERROR_CODE_START_FAIL);
        } finally {
            try {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyRecordAvailable() {
        mIsRun = false;

        PLog.info(TAG, "record available");

        // Posting to the main looper means onResult always runs on the main thread, whichever
        // thread found the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(true);
            }
        });
    }

    private void notifyRecordUnavailable(final int code) {
        mIsRun = false;

        PLog.error(TAG, "record unavailable, error code: " + code);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // checkBlock maps codes 1 to 4 to false; code 5, where the recorder started but no
                // read returned samples, still reports true.
                if (checkBlock(code)) {
                    mListener.onResult(false);
                } else {
                    mListener.onResult(true);
                }

            }
        });
    }

    /**
     * Stops the polling loop after its current pass and drops results already posted but not yet
     * delivered.
     */
    public void release() {
        mIsRun = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startCheck() {
        // Ignores the call while a worker exists or a check is running; the worker clears mThread
        // when it finishes, which allows the next check.
        if (mThread != null || mIsRun) {
            return;
        }
        // If the app's recorder is already recording, the mic counts as available and true is
        // posted without probing.
        if (RecordManager.getInstance().isRecording()) {
            PLog.info(TAG, "RecordingManager is isRecording now");
            notifyRecordAvailable();
            return;
        }
        PLog.info(TAG, "start check record available");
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

    private boolean checkBlock(int code) {
        return code < ERROR_CODE_GET_VOICE_FAIL;
    }

    public interface CheckRecordListener {
        void onResult(boolean result);
    }

}
