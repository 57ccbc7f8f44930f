package com.didi.sdk.audiorecorder;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.db.RecordDaoUtils;
import com.didi.sdk.audiorecorder.helper.AudioUploader;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.service.IRecordServiceConnection;
import com.didi.sdk.audiorecorder.service.RecordServiceConnectionFactory;
import com.didi.sdk.audiorecorder.utils.BroadcastHelper;
import com.didi.sdk.audiorecorder.utils.InjectedLogAdapter;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recorder's entry: a business names itself by its alias (its {@link AudioRecordContext} is
 * the SPI provider under that alias), then starts, pauses, resumes, slices and stops the
 * recording. Each slice the recorder closes becomes a {@link RecordResult} for the business's
 * orders, kept and uploaded; slices left over are uploaded again by {@link #resumeUploadTasks}.
 * Until a business is named, or when no provider answers its alias, calls do nothing.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager -> ";
    private static volatile AudioRecordManager sInstance;

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private String mBusinessAlias;
    private AudioRecordContext mRecordContext;
    private IRecordServiceConnection mConnection;
    private AudioUploader mUploader;

    private AudioRecorder.RecordListener mRecordListener;
    private AudioRecorder.OnErrorListener mErrorListener;
    private AudioRecorder.OnMicSilenceListener mMicSilenceListener;
    private AudioRecorder.DurationChangedListener mDurationListener;
    private AudioUploader.UploadListener mUploadListener;

    public static AudioRecordManager get() {
        if (sInstance == null) {
            synchronized (AudioRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioRecordManager();
                }
            }
        }
        return sInstance;
    }

    AudioRecordManager() {
    }

    /** Names the business recording from now on and hands its settings to the recorder. */
    public synchronized void setBusinessAlias(String businessAlias) {
        if (TextUtils.equals(businessAlias, mBusinessAlias) && mRecordContext != null) {
            return;
        }
        AudioRecordContext recordContext = ServiceLoader.load(AudioRecordContext.class, businessAlias).get();
        if (recordContext == null) {
            LogUtil.log(TAG, "no record context for ", String.valueOf(businessAlias));
            return;
        }
        setRecordContext(businessAlias, recordContext);
    }

    synchronized void setRecordContext(String businessAlias, AudioRecordContext recordContext) {
        mBusinessAlias = businessAlias;
        mRecordContext = recordContext;
        if (recordContext.getLogger() != null) {
            LogUtil.setLogAdapter(new InjectedLogAdapter(recordContext.getLogger()));
        }
        Context appContext = recordContext.getAppContext();
        BroadcastHelper.getInstance().init(appContext);
        if (mUploader == null) {
            mUploader = new AudioUploader(appContext);
            mUploader.setUploadListener(mUploadListener);
        }
        connection().updateRecordContext(businessAlias, recordContext);
    }

    private IRecordServiceConnection connection() {
        if (mConnection == null) {
            mConnection = RecordServiceConnectionFactory.create();
        }
        // The recorder is made by the first updateRecordContext; the listeners go on after it.
        return mConnection;
    }

    private IRecordServiceConnection readyConnection() {
        IRecordServiceConnection connection = mConnection;
        if (connection == null || mRecordContext == null) {
            LogUtil.log(TAG, "no business named (setBusinessAlias)");
            return null;
        }
        connection.setRecordStateListener(mRecordListener);
        connection.setRecordErrorListener(mErrorListener);
        connection.setMicSilenceListener(mMicSilenceListener);
        connection.setRecordDurationListener(mDurationListener);
        connection.setFileSliceListener(mFileSliceListener);
        return connection;
    }

    public synchronized void startRecord() {
        IRecordServiceConnection connection = readyConnection();
        if (connection != null) {
            connection.startRecord();
        }
    }

    public synchronized void stopRecord() {
        IRecordServiceConnection connection = readyConnection();
        if (connection != null) {
            connection.stopRecord();
        }
    }

    public synchronized void pauseRecord() {
        IRecordServiceConnection connection = readyConnection();
        if (connection != null) {
            connection.pauseRecord();
        }
    }

    public synchronized void resumeRecord() {
        IRecordServiceConnection connection = readyConnection();
        if (connection != null) {
            connection.resumeRecord();
        }
    }

    public synchronized void sliceAudioFile() {
        IRecordServiceConnection connection = readyConnection();
        if (connection != null) {
            connection.sliceAudioFile();
        }
    }

    public boolean isRecording() {
        IRecordServiceConnection connection = mConnection;
        return connection != null && connection.isRecording();
    }

    public void clearTTSData() {
        IRecordServiceConnection connection = mConnection;
        if (connection != null) {
            connection.clearTtsDataCache();
        }
    }

    /** The speech detector's parameters (the order id ...) as JSON. */
    public void updateSpeechDetectParams(JSONObject params) {
        IRecordServiceConnection connection = mConnection;
        if (connection != null && params != null) {
            connection.updateSpeechDetectParams(params.toString());
        }
    }

    /** Hands the microphone's 16 kHz PCM to the consumer while recording. */
    public void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        IRecordServiceConnection connection = mConnection;
        if (connection != null) {
            connection.set16kPcmConsumer(consumer);
        }
    }

    public void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        IRecordServiceConnection connection = mConnection;
        if (connection != null) {
            connection.set16kPcmConsumer(null);
        }
    }

    /** Uploads again the slices that are still kept. */
    public void resumeUploadTasks() {
        final AudioUploader uploader = mUploader;
        final AudioRecordContext recordContext = mRecordContext;
        if (uploader == null) {
            return;
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                uploader.resumeTasks(recordContext);
            }
        });
    }

    public void setRecordListener(AudioRecorder.RecordListener listener) {
        mRecordListener = listener;
    }

    public void setOnErrorListener(AudioRecorder.OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {
        mMicSilenceListener = listener;
    }

    public void setDurationChangedListener(AudioRecorder.DurationChangedListener listener) {
        mDurationListener = listener;
    }

    public synchronized void setUploadListener(AudioUploader.UploadListener listener) {
        mUploadListener = listener;
        if (mUploader != null) {
            mUploader.setUploadListener(listener);
        }
    }

    /** A closed slice becomes a kept, uploaded record of the business's orders. */
    private final AudioRecorder.FileSliceListener mFileSliceListener = new AudioRecorder.FileSliceListener() {
        @Override
        public void onAudioFileCreated(String filePath) {
            LogUtil.log(TAG, "recording into ", filePath);
        }

        @Override
        public void onAudioFileSliced(final String filePath) {
            final AudioRecordContext recordContext = mRecordContext;
            final AudioUploader uploader = mUploader;
            final String businessAlias = mBusinessAlias;
            if (recordContext == null || uploader == null) {
                return;
            }
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    RecordResult result = toRecordResult(filePath, businessAlias, recordContext);
                    RecordDaoUtils.insert(recordContext.getAppContext(), result);
                    uploader.upload(result, recordContext);
                }
            });
        }
    };

    static RecordResult toRecordResult(String filePath, String businessAlias, AudioRecordContext recordContext) {
        File file = new File(filePath);
        long finish = System.currentTimeMillis();
        long start = finish;
        String name = file.getName();
        try {
            start = Long.parseLong(name.substring(0, name.lastIndexOf('.')));
        } catch (RuntimeException e) {
            LogUtil.log(TAG, "slice name without start time: ", name);
        }
        RecordResult result = new RecordResult();
        result.setCaller(recordContext.getCaller());
        result.setBusinessId(recordContext.getBusinessId());
        result.setBusinessAlias(businessAlias);
        result.setAudioFilePath(filePath);
        result.setFileSizeInBytes(file.length());
        result.setStartRecordTime(start);
        result.setFinishRecordTime(finish);
        result.setVoiceLenInSeconds(Math.max(0, (finish - start) / 1000));
        result.setOrderIds(recordContext.getOrderIds());
        result.setClientType(recordContext.getClientType());
        result.setUtcOffsetInMinutes(recordContext.getUtcOffsetInMinutes());
        result.setToken(recordContext.getUserToken());
        result.setLanguage(recordContext.getLanguage());
        result.setExtraJson(recordContext.getExtraJson());
        result.setUploadUrl(recordContext.getUploadUrl());
        result.setUserId(recordContext.getUserId());
        result.setCanUpload(recordContext.isRealUpload());
        return result;
    }
}
