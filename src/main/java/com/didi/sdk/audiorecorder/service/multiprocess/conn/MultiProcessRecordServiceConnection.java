package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.IMultiProcessRecordService;
import com.didi.sdk.audiorecorder.IPcm16kConsumer;
import com.didi.sdk.audiorecorder.IRecordStateListener;
import com.didi.sdk.audiorecorder.ISpeechDetectListener;
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.service.IRecordServiceConnection;
import com.didi.sdk.audiorecorder.service.multiprocess.service.MultiProcessRecordService;
import com.didi.sdk.audiorecorder.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection to the recorder service running in its own process
 * ({@link MultiProcessRecordService}). The first record context binds the service; calls made
 * before the service is bound wait and run once it is. The listeners stay here: the service
 * calls them back through Binders, and they run on the main thread. A call that fails because
 * the recording process is gone resets the connection, within {@link ResetConnectionStrategy}'s
 * limits, and a reconnected service gets the business and the listeners again.
 */
class MultiProcessRecordServiceConnection implements IRecordServiceConnection {

    private interface RemoteCall {
        void run(IMultiProcessRecordService service) throws RemoteException;
    }

    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final ServiceConnectTask mConnectTask = new ServiceConnectTask();
    private final ResetConnectionStrategy mResetConnectionStrategy = new ResetConnectionStrategy(mConnectTask);
    private final BinderErrorListener mErrorListener = new BinderErrorListener(mMainThreadHandler, mResetConnectionStrategy);
    private final BinderFileSliceListener mFileSliceListener = new BinderFileSliceListener(mMainThreadHandler);
    private final BinderMicSilenceListener mMicSilenceListener = new BinderMicSilenceListener(mMainThreadHandler);
    private final BinderRecordDurationListener mDurationListener = new BinderRecordDurationListener(mMainThreadHandler);
    private volatile AudioRecorder.RecordListener mRecordListener;
    private volatile AudioRecorder.WordsDetectListener mWordsDetectListener;
    private volatile Supporter.Pcm16kConsumer mPcm16kConsumer;
    private final List<RemoteCall> mPendingCalls = new ArrayList<>();
    private Context mContext;
    private String mBusinessAlias;
    private IMultiProcessRecordService mService;

    private final IRecordStateListener.Stub mStateListener = new IRecordStateListener.Stub() {
        @Override
        public void onStart() {
            postState(1);
        }

        @Override
        public void onStop() {
            postState(2);
        }

        @Override
        public void onPause() {
            postState(4);
        }

        @Override
        public void onResume() {
            postState(3);
        }
    };

    private final ISpeechDetectListener.Stub mSpeechDetectListener = new ISpeechDetectListener.Stub() {
        @Override
        public void onAsrDetected(final String asrText) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.WordsDetectListener listener = mWordsDetectListener;
                    if (listener != null) {
                        listener.onAsrDetected(asrText);
                    }
                }
            });
        }

        @Override
        public void onWordDetected(final String words) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.WordsDetectListener listener = mWordsDetectListener;
                    if (listener != null) {
                        listener.onWordDetected(words);
                    }
                }
            });
        }
    };

    private final IPcm16kConsumer.Stub mPcm16kFeed = new IPcm16kConsumer.Stub() {
        @Override
        public void onPcm16kFeed(final byte[] data, final int size) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Supporter.Pcm16kConsumer consumer = mPcm16kConsumer;
                    if (consumer != null) {
                        consumer.onPcm16kFeed(data, size);
                    }
                }
            });
        }
    };

    /** 1 start, 2 stop, 3 resume, 4 pause, as the in-process service counts them. */
    private void postState(final int state) {
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                AudioRecorder.RecordListener listener = mRecordListener;
                if (listener == null) {
                    return;
                }
                if (state == 1) {
                    listener.onStart();
                } else if (state == 2) {
                    listener.onStop();
                } else if (state == 3) {
                    listener.onResume();
                } else {
                    listener.onPause();
                }
            }
        });
    }

    @Override
    public void updateRecordContext(String extraInfo, AudioRecordContext recordContext) {
        IMultiProcessRecordService service;
        synchronized (this) {
            mBusinessAlias = extraInfo;
            if (mContext == null) {
                mContext = recordContext.getAppContext().getApplicationContext();
            }
            service = mService;
        }
        if (service == null) {
            // A service bound from now on is handed the business first.
            mConnectTask.connect();
            return;
        }
        try {
            service.updateRecordContext(extraInfo);
        } catch (RemoteException e) {
            onRemoteFailure(e);
        }
    }

    @Override
    public boolean isRecording() {
        IMultiProcessRecordService service;
        synchronized (this) {
            service = mService;
        }
        if (service == null) {
            return false;
        }
        try {
            return service.isRecording();
        } catch (RemoteException e) {
            onRemoteFailure(e);
            return false;
        }
    }

    @Override
    public void clearTtsDataCache() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.clearTtsDataCache();
            }
        });
    }

    @Override
    public void pauseRecord() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.pauseRecord();
            }
        });
    }

    @Override
    public void resumeRecord() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.resumeRecord();
            }
        });
    }

    /** The recording process sends its 16 kHz frames only while a consumer is set. */
    @Override
    public void set16kPcmConsumer(final Supporter.Pcm16kConsumer pcm16kConsumer) {
        mPcm16kConsumer = pcm16kConsumer;
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.set16kPcmConsumer(pcm16kConsumer != null ? mPcm16kFeed : null);
            }
        });
    }

    @Override
    public void sliceAudioFile() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.sliceAudioFile();
            }
        });
    }

    @Override
    public void startRecord() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.startRecord();
            }
        });
    }

    @Override
    public void stopRecord() {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.stopRecord();
            }
        });
    }

    @Override
    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        mFileSliceListener.innerListener = listener;
    }

    @Override
    public void setRecordDurationListener(AudioRecorder.DurationChangedListener listener) {
        mDurationListener.innerListener = listener;
    }

    @Override
    public void setRecordErrorListener(AudioRecorder.OnErrorListener listener) {
        mErrorListener.innerListener = listener;
    }

    @Override
    public void setRecordStateListener(AudioRecorder.RecordListener listener) {
        mRecordListener = listener;
    }

    @Override
    public void setSpeechDetectListener(AudioRecorder.WordsDetectListener listener) {
        mWordsDetectListener = listener;
    }

    @Override
    public void setMicSilenceListener(AudioRecorder.OnMicSilenceListener listener) {
        mMicSilenceListener.innerListener = listener;
    }

    @Override
    public void updateSpeechDetectParams(@NonNull final String params) {
        execute(new RemoteCall() {
            @Override
            public void run(IMultiProcessRecordService service) throws RemoteException {
                service.updateSpeechDetectParams(params);
            }
        });
    }

    /** Runs the call on the bound service, or keeps it until the service is bound. */
    private void execute(RemoteCall call) {
        IMultiProcessRecordService service;
        synchronized (this) {
            service = mService;
            if (service == null) {
                mPendingCalls.add(call);
                if (mContext != null) {
                    mConnectTask.connect();
                }
                return;
            }
        }
        try {
            call.run(service);
        } catch (RemoteException e) {
            onRemoteFailure(e);
        }
    }

    private void onRemoteFailure(RemoteException e) {
        LogUtil.log("MultiProcessRecordServiceConnection -> the recording process failed, reset the connection", e);
        mResetConnectionStrategy.handleSilenceException();
    }

    /** Binds and unbinds the recording process's service; a bound service gets the business and the listeners first. */
    class ServiceConnectTask implements ServiceConnection {

        private boolean mBinding;

        void connect() {
            Context context;
            synchronized (MultiProcessRecordServiceConnection.this) {
                if (mBinding || mContext == null) {
                    return;
                }
                mBinding = true;
                context = mContext;
            }
            if (!context.bindService(new Intent(context, MultiProcessRecordService.class), this, Context.BIND_AUTO_CREATE)) {
                LogUtil.log("MultiProcessRecordServiceConnection -> the recording service can't be bound");
                synchronized (MultiProcessRecordServiceConnection.this) {
                    mBinding = false;
                }
            }
        }

        void disconnect() {
            Context context;
            synchronized (MultiProcessRecordServiceConnection.this) {
                if (!mBinding) {
                    return;
                }
                mBinding = false;
                mService = null;
                context = mContext;
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IMultiProcessRecordService service = IMultiProcessRecordService.Stub.asInterface(binder);
            if (service == null) {
                return;
            }
            List<RemoteCall> pending;
            String businessAlias;
            synchronized (MultiProcessRecordServiceConnection.this) {
                pending = new ArrayList<>(mPendingCalls);
                mPendingCalls.clear();
                businessAlias = mBusinessAlias;
            }
            try {
                service.setRecordErrorListener(mErrorListener);
                service.setFileSliceListener(mFileSliceListener);
                service.setMicSilenceListener(mMicSilenceListener);
                service.setRecordDurationListener(mDurationListener);
                service.setRecordStateListener(mStateListener);
                service.setSpeechDetectListener(mSpeechDetectListener);
                service.set16kPcmConsumer(mPcm16kConsumer != null ? mPcm16kFeed : null);
                if (businessAlias != null) {
                    service.updateRecordContext(businessAlias);
                }
                synchronized (MultiProcessRecordServiceConnection.this) {
                    mService = service;
                }
                for (RemoteCall call : pending) {
                    call.run(service);
                }
            } catch (RemoteException e) {
                onRemoteFailure(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (MultiProcessRecordServiceConnection.this) {
                mService = null;
            }
            LogUtil.log("MultiProcessRecordServiceConnection -> the recording process is gone");
            mResetConnectionStrategy.handleSilenceException();
        }
    }
}
