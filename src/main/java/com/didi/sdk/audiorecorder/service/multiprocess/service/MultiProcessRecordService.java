package com.didi.sdk.audiorecorder.service.multiprocess.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.IAudioRecordService;
import com.didi.sdk.audiorecorder.IDurationChangedListener;
import com.didi.sdk.audiorecorder.IErrorListener;
import com.didi.sdk.audiorecorder.IFileSliceListener;
import com.didi.sdk.audiorecorder.IMicSilenceListener;
import com.didi.sdk.audiorecorder.IMultiProcessRecordService;
import com.didi.sdk.audiorecorder.IPcm16kConsumer;
import com.didi.sdk.audiorecorder.IRecordStateListener;
import com.didi.sdk.audiorecorder.ISpeechDetectListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.mainprocess.MainProcessRecordService;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recorder service in the recording process (declared in its own process). It records
 * through the same service as the main process does, for the business the connection names: the
 * business's {@link IAudioRecordService} first sets up this process, then its
 * {@link AudioRecordContext} is found here by the same alias. Recorder events go back to the
 * main process's listeners through the listener wrappers, off the recorder's thread.
 */
public class MultiProcessRecordService extends Service {

    private final MainProcessRecordService mRecordService = new MainProcessRecordService();
    private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private final ErrorListenerWrapper mErrorListener = new ErrorListenerWrapper(mThreadPool);
    private final FileSliceListenerWrapper mFileSliceListener = new FileSliceListenerWrapper(mThreadPool);
    private final MicSilenceListenerWrapper mMicSilenceListener = new MicSilenceListenerWrapper(mThreadPool);
    private final WordsDetectListenerWrapper mWordsDetectListener = new WordsDetectListenerWrapper(mThreadPool);
    private final Set<String> mSetUpBusinesses = new HashSet<>();
    private volatile IRecordStateListener mStateListener;
    private volatile IDurationChangedListener mDurationListener;
    private volatile IPcm16kConsumer mPcm16kConsumer;

    private final AudioRecorder.RecordListener mRecordListener = new AudioRecorder.RecordListener() {
        @Override
        public void onStart() {
            sendState(1);
        }

        @Override
        public void onStop() {
            sendState(2);
        }

        @Override
        public void onPause() {
            sendState(4);
        }

        @Override
        public void onResume() {
            sendState(3);
        }
    };

    private final AudioRecorder.DurationChangedListener mRecordDurationListener = new AudioRecorder.DurationChangedListener() {
        @Override
        public void onTimeTick(final int recordDuration) {
            final IDurationChangedListener listener = mDurationListener;
            if (listener != null) {
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onTimeTick(recordDuration);
                        } catch (Exception e) {
                            LogUtil.log("MultiProcessRecordService -> callback onTimeTick fail. ", e);
                        }
                    }
                });
            }
        }
    };

    private final Supporter.Pcm16kConsumer mRecordPcm16kConsumer = new Supporter.Pcm16kConsumer() {
        @Override
        public void onPcm16kFeed(final byte[] data, final int size) {
            final IPcm16kConsumer consumer = mPcm16kConsumer;
            if (consumer != null) {
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            consumer.onPcm16kFeed(data, size);
                        } catch (Exception e) {
                            LogUtil.log("MultiProcessRecordService -> callback onPcm16kFeed fail. ", e);
                        }
                    }
                });
            }
        }

        @Override
        public void setPcm16kProvider(Supporter.Pcm16kProvider provider) {
            // The recorder pushes its frames through onPcm16kFeed; nothing is pulled.
        }
    };

    private final IMultiProcessRecordService.Stub mBinder = new IMultiProcessRecordService.Stub() {
        @Override
        public boolean isRecording() {
            return mRecordService.isRecording();
        }

        @Override
        public void clearTtsDataCache() {
            mRecordService.clearTtsDataCache();
        }

        @Override
        public void pauseRecord() {
            mRecordService.pauseRecord();
        }

        @Override
        public void resumeRecord() {
            mRecordService.resumeRecord();
        }

        @Override
        public void sliceAudioFile() {
            mRecordService.sliceAudioFile();
        }

        @Override
        public void startRecord() {
            mRecordService.startRecord();
        }

        @Override
        public void stopRecord() {
            mRecordService.stopRecord();
        }

        @Override
        public void setFileSliceListener(IFileSliceListener listener) {
            mFileSliceListener.setWrappedListener(listener);
        }

        @Override
        public void setRecordDurationListener(IDurationChangedListener listener) {
            mDurationListener = listener;
        }

        @Override
        public void setRecordErrorListener(IErrorListener listener) {
            mErrorListener.setWrappedListener(listener);
        }

        @Override
        public void setRecordStateListener(IRecordStateListener listener) {
            mStateListener = listener;
        }

        @Override
        public void setSpeechDetectListener(ISpeechDetectListener listener) {
            mWordsDetectListener.setWrappedListener(listener);
        }

        @Override
        public void setMicSilenceListener(IMicSilenceListener listener) {
            mMicSilenceListener.setWrappedListener(listener);
        }

        @Override
        public void set16kPcmConsumer(IPcm16kConsumer consumer) {
            mPcm16kConsumer = consumer;
        }

        @Override
        public void updateSpeechDetectParams(String params) {
            mRecordService.updateSpeechDetectParams(params);
        }

        @Override
        public void updateRecordContext(String businessAlias) {
            MultiProcessRecordService.this.updateRecordContext(businessAlias);
        }
    };

    private synchronized void updateRecordContext(String businessAlias) {
        if (mSetUpBusinesses.add(businessAlias)) {
            IAudioRecordService setUp = ServiceLoader.load(IAudioRecordService.class, businessAlias).get();
            if (setUp != null) {
                setUp.init(getApplicationContext());
            }
        }
        AudioRecordContext recordContext = ServiceLoader.load(AudioRecordContext.class, businessAlias).get();
        if (recordContext == null) {
            LogUtil.log("MultiProcessRecordService -> no record context for ", String.valueOf(businessAlias));
            return;
        }
        mRecordService.updateRecordContext(businessAlias, recordContext);
        // The recorder exists from the first context on; its events go to the wrappers.
        mRecordService.setRecordErrorListener(mErrorListener);
        mRecordService.setFileSliceListener(mFileSliceListener);
        mRecordService.setMicSilenceListener(mMicSilenceListener);
        mRecordService.setSpeechDetectListener(mWordsDetectListener);
        mRecordService.setRecordStateListener(mRecordListener);
        mRecordService.setRecordDurationListener(mRecordDurationListener);
        mRecordService.set16kPcmConsumer(mRecordPcm16kConsumer);
    }

    /** 1 start, 2 stop, 3 resume, 4 pause. */
    private void sendState(final int state) {
        final IRecordStateListener listener = mStateListener;
        if (listener == null) {
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (state == 1) {
                        listener.onStart();
                    } else if (state == 2) {
                        listener.onStop();
                    } else if (state == 3) {
                        listener.onResume();
                    } else {
                        listener.onPause();
                    }
                } catch (Exception e) {
                    LogUtil.log("MultiProcessRecordService -> callback record state fail. ", e);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mRecordService.stopRecord();
        mThreadPool.shutdown();
        super.onDestroy();
    }
}
