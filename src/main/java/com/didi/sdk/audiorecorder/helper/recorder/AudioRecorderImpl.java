package com.didi.sdk.audiorecorder.helper.recorder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.helper.recorder.modules.AmrEncoderFactory;
import com.didi.sdk.audiorecorder.helper.recorder.modules.PcmRecorder;
import com.didi.sdk.audiorecorder.utils.IOUtil;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The recorder: the microphone's 8 kHz PCM goes through the AMR encoder into a file named by its
 * start time ({@code <millis>.amr}, AMR storage format) in the audio folder. Slicing closes that
 * file and goes on in a new one; the slice listener hears of each file created and each file
 * closed (ready to upload). While recording, the duration listener gets the seconds recorded,
 * once a second; a pause stops the microphone and the count.
 */
public class AudioRecorderImpl implements AudioRecorder, Supporter.AmrConsumer {

    private static final String TAG = "AudioRecorderImpl -> ";
    /** The recorder couldn't create the file to record into. */
    public static final int ERROR_CREATE_FILE = 2;
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;

    private final Context mContext;
    private final PcmRecorderFactory mPcmRecorderFactory = new PcmRecorderFactory();
    private final Object mFileLock = new Object();
    private final ScheduledExecutorService mTicker = Executors.newSingleThreadScheduledExecutor();

    private String mAudioDir;
    private AudioRecordContext mRecordContext;
    private String mBusinessAlias;
    private boolean mBluetoothRecordEnable;
    private String mTtsServerName;
    private String mSpeechDetectParams;

    private PcmRecorder mPcmRecorder;
    private AmrEncoderFactory.AbsAmrEncoder mAmrEncoder;
    private Supporter.Pcm16kConsumer mPcm16kConsumer;
    private FileOutputStream mOutput;
    private String mCurrentFile;
    private volatile int mState = STATE_IDLE;
    private volatile int mRecordSeconds;
    private ScheduledFuture<?> mTick;

    private RecordListener mRecordListener;
    private OnErrorListener mErrorListener;
    private FileSliceListener mFileSliceListener;
    private DurationChangedListener mDurationListener;
    private WordsDetectListener mWordsDetectListener;

    private final OnErrorListener mMicErrorListener = new OnErrorListener() {
        @Override
        public void onError(int code) {
            notifyError(code);
        }
    };

    public AudioRecorderImpl(Context context, String audioDir) {
        mContext = context;
        mAudioDir = audioDir;
    }

    /**
     * Takes the business's settings; a business with its own cache folder records there.
     */
    public synchronized void update(AudioRecordContext recordContext, String businessAlias,
                                    boolean bluetoothRecordEnable, String audioCacheDir, String ttsServerName) {
        mRecordContext = recordContext;
        mBusinessAlias = businessAlias;
        mBluetoothRecordEnable = bluetoothRecordEnable;
        if (!TextUtils.isEmpty(audioCacheDir)) {
            mAudioDir = audioCacheDir;
        }
        mTtsServerName = ttsServerName;
    }

    @Override
    public synchronized void startRecord() {
        if (mState != STATE_IDLE) {
            return;
        }
        if (!openNewFile()) {
            notifyError(ERROR_CREATE_FILE);
            return;
        }
        mAmrEncoder = new AmrEncoderFactory().create();
        mAmrEncoder.setAmrConsumer(this);
        mPcmRecorder = mPcmRecorderFactory.create(mRecordContext);
        mPcmRecorder.setOnErrorListener(mMicErrorListener);
        mPcmRecorder.addPcm8kConsumer(mAmrEncoder);
        if (mPcm16kConsumer != null) {
            mPcmRecorder.addPcm16kConsumer(mPcm16kConsumer);
        }
        mAmrEncoder.start();
        mPcmRecorder.start();
        if (!mPcmRecorder.isStarted()) {
            // The microphone reported why through the error listener.
            LogUtil.log(TAG, "startRecord -> microphone didn't start");
            mAmrEncoder.stop();
            closeCurrentFile(false);
            mPcmRecorder = null;
            mAmrEncoder = null;
            return;
        }
        mState = STATE_RECORDING;
        mRecordSeconds = 0;
        mTick = mTicker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
        if (mRecordListener != null) {
            mRecordListener.onStart();
        }
    }

    @Override
    public synchronized void stopRecord() {
        if (mState == STATE_IDLE) {
            return;
        }
        mState = STATE_IDLE;
        if (mTick != null) {
            mTick.cancel(false);
            mTick = null;
        }
        mPcmRecorder.stop();
        mAmrEncoder.stop();
        mPcmRecorder = null;
        mAmrEncoder = null;
        closeCurrentFile(true);
        if (mRecordListener != null) {
            mRecordListener.onStop();
        }
    }

    @Override
    public synchronized void pauseRecord() {
        if (mState != STATE_RECORDING) {
            return;
        }
        mState = STATE_PAUSED;
        mPcmRecorder.stop();
        if (mRecordListener != null) {
            mRecordListener.onPause();
        }
    }

    @Override
    public synchronized void resumeRecord() {
        if (mState != STATE_PAUSED) {
            return;
        }
        mPcmRecorder.start();
        if (!mPcmRecorder.isStarted()) {
            return;
        }
        mState = STATE_RECORDING;
        if (mRecordListener != null) {
            mRecordListener.onResume();
        }
    }

    @Override
    public boolean isRecording() {
        return mState == STATE_RECORDING;
    }

    @Override
    public synchronized void sliceAudioFile() {
        if (mState == STATE_IDLE) {
            return;
        }
        closeCurrentFile(true);
        if (!openNewFile()) {
            notifyError(ERROR_CREATE_FILE);
        }
    }

    /** Writes one encoded frame into the current file; false when no file is open. */
    @Override
    public boolean onAmrFeed(byte[] amr, int size) {
        synchronized (mFileLock) {
            if (mOutput == null) {
                return false;
            }
            try {
                mOutput.write(amr, 0, size);
                return true;
            } catch (IOException e) {
                LogUtil.log(TAG + "onAmrFeed -> write failed.", e);
                return false;
            }
        }
    }

    public synchronized void setPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        if (mPcmRecorder != null) {
            if (mPcm16kConsumer != null) {
                mPcmRecorder.removePcm18kConsumer(mPcm16kConsumer);
            }
            if (consumer != null) {
                mPcmRecorder.addPcm16kConsumer(consumer);
            }
        }
        mPcm16kConsumer = consumer;
    }

    /**
     * The speech detector (sensitive words, ASR) isn't part of this recorder yet: its listener
     * and its parameters are kept for it, and there is no TTS data cached to clear.
     */
    public void setSpeechDetectListener(WordsDetectListener listener) {
        mWordsDetectListener = listener;
    }

    public void updateSpeechDetectParams(@NonNull String params) {
        mSpeechDetectParams = params;
    }

    public void clearTtsDataCache() {
        LogUtil.log(TAG, "clearTtsDataCache -> no speech detector, nothing cached");
    }

    public void setRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    public void setDurationChangedListener(DurationChangedListener listener) {
        mDurationListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setFileSliceListener(FileSliceListener listener) {
        mFileSliceListener = listener;
    }

    private void tick() {
        if (mState != STATE_RECORDING) {
            return;
        }
        int seconds = ++mRecordSeconds;
        if (mDurationListener != null) {
            mDurationListener.onTimeTick(seconds);
        }
    }

    private boolean openNewFile() {
        File dir = new File(mAudioDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtil.log(TAG, "openNewFile -> can't create ", mAudioDir);
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        synchronized (mFileLock) {
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                output.write(AMR_HEADER);
                mOutput = output;
                mCurrentFile = file.getAbsolutePath();
            } catch (IOException e) {
                IOUtil.close(output);
                LogUtil.log(TAG + "openNewFile -> failed.", e);
                return false;
            }
        }
        if (mFileSliceListener != null) {
            mFileSliceListener.onAudioFileCreated(mCurrentFile);
        }
        return true;
    }

    /** Closes the file; a finished one is handed on, an unused one deleted. */
    private void closeCurrentFile(boolean finished) {
        String path;
        synchronized (mFileLock) {
            IOUtil.close(mOutput);
            mOutput = null;
            path = mCurrentFile;
            mCurrentFile = null;
        }
        if (path == null) {
            return;
        }
        if (!finished) {
            new File(path).delete();
        } else if (mFileSliceListener != null) {
            mFileSliceListener.onAudioFileSliced(path);
        }
    }

    private void notifyError(int code) {
        if (mErrorListener != null) {
            mErrorListener.onError(code);
        }
    }
}
