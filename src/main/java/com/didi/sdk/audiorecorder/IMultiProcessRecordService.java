package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The recorder service of the recording process, as the main process calls it across the Binder
 * (the form aidl generates). The business's record context can't cross: the service finds it
 * there by the business's alias. The listeners cross as Binders.
 */
public interface IMultiProcessRecordService extends IInterface {

    boolean isRecording() throws RemoteException;

    void clearTtsDataCache() throws RemoteException;

    void pauseRecord() throws RemoteException;

    void resumeRecord() throws RemoteException;

    void sliceAudioFile() throws RemoteException;

    void startRecord() throws RemoteException;

    void stopRecord() throws RemoteException;

    void setFileSliceListener(IFileSliceListener listener) throws RemoteException;

    void setRecordDurationListener(IDurationChangedListener listener) throws RemoteException;

    void setRecordErrorListener(IErrorListener listener) throws RemoteException;

    void setRecordStateListener(IRecordStateListener listener) throws RemoteException;

    void setSpeechDetectListener(ISpeechDetectListener listener) throws RemoteException;

    void setMicSilenceListener(IMicSilenceListener listener) throws RemoteException;

    void set16kPcmConsumer(IPcm16kConsumer consumer) throws RemoteException;

    void updateSpeechDetectParams(String params) throws RemoteException;

    void updateRecordContext(String businessAlias) throws RemoteException;

    abstract class Stub extends Binder implements IMultiProcessRecordService {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IMultiProcessRecordService";

        static final int TRANSACTION_isRecording = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_clearTtsDataCache = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pauseRecord = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_resumeRecord = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sliceAudioFile = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startRecord = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopRecord = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setFileSliceListener = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setRecordDurationListener = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setRecordErrorListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setRecordStateListener = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setSpeechDetectListener = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setMicSilenceListener = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_set16kPcmConsumer = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_updateSpeechDetectParams = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateRecordContext = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMultiProcessRecordService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMultiProcessRecordService) {
                return (IMultiProcessRecordService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_isRecording || code > TRANSACTION_updateRecordContext) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_isRecording:
                    boolean recording = isRecording();
                    reply.writeNoException();
                    reply.writeInt(recording ? 1 : 0);
                    return true;
                case TRANSACTION_clearTtsDataCache:
                    clearTtsDataCache();
                    break;
                case TRANSACTION_pauseRecord:
                    pauseRecord();
                    break;
                case TRANSACTION_resumeRecord:
                    resumeRecord();
                    break;
                case TRANSACTION_sliceAudioFile:
                    sliceAudioFile();
                    break;
                case TRANSACTION_startRecord:
                    startRecord();
                    break;
                case TRANSACTION_stopRecord:
                    stopRecord();
                    break;
                case TRANSACTION_setFileSliceListener:
                    setFileSliceListener(IFileSliceListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setRecordDurationListener:
                    setRecordDurationListener(IDurationChangedListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setRecordErrorListener:
                    setRecordErrorListener(IErrorListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setRecordStateListener:
                    setRecordStateListener(IRecordStateListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setSpeechDetectListener:
                    setSpeechDetectListener(ISpeechDetectListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setMicSilenceListener:
                    setMicSilenceListener(IMicSilenceListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_set16kPcmConsumer:
                    set16kPcmConsumer(IPcm16kConsumer.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_updateSpeechDetectParams:
                    updateSpeechDetectParams(data.readString());
                    break;
                default:
                    updateRecordContext(data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IMultiProcessRecordService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isRecording, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearTtsDataCache() throws RemoteException {
                call(TRANSACTION_clearTtsDataCache, null, null);
            }

            @Override
            public void pauseRecord() throws RemoteException {
                call(TRANSACTION_pauseRecord, null, null);
            }

            @Override
            public void resumeRecord() throws RemoteException {
                call(TRANSACTION_resumeRecord, null, null);
            }

            @Override
            public void sliceAudioFile() throws RemoteException {
                call(TRANSACTION_sliceAudioFile, null, null);
            }

            @Override
            public void startRecord() throws RemoteException {
                call(TRANSACTION_startRecord, null, null);
            }

            @Override
            public void stopRecord() throws RemoteException {
                call(TRANSACTION_stopRecord, null, null);
            }

            @Override
            public void setFileSliceListener(IFileSliceListener listener) throws RemoteException {
                call(TRANSACTION_setFileSliceListener, listener, null);
            }

            @Override
            public void setRecordDurationListener(IDurationChangedListener listener) throws RemoteException {
                call(TRANSACTION_setRecordDurationListener, listener, null);
            }

            @Override
            public void setRecordErrorListener(IErrorListener listener) throws RemoteException {
                call(TRANSACTION_setRecordErrorListener, listener, null);
            }

            @Override
            public void setRecordStateListener(IRecordStateListener listener) throws RemoteException {
                call(TRANSACTION_setRecordStateListener, listener, null);
            }

            @Override
            public void setSpeechDetectListener(ISpeechDetectListener listener) throws RemoteException {
                call(TRANSACTION_setSpeechDetectListener, listener, null);
            }

            @Override
            public void setMicSilenceListener(IMicSilenceListener listener) throws RemoteException {
                call(TRANSACTION_setMicSilenceListener, listener, null);
            }

            @Override
            public void set16kPcmConsumer(IPcm16kConsumer consumer) throws RemoteException {
                call(TRANSACTION_set16kPcmConsumer, consumer, null);
            }

            @Override
            public void updateSpeechDetectParams(String params) throws RemoteException {
                call(TRANSACTION_updateSpeechDetectParams, null, params);
            }

            @Override
            public void updateRecordContext(String businessAlias) throws RemoteException {
                call(TRANSACTION_updateRecordContext, null, businessAlias);
            }

            /** A call with no answer: a listener's Binder or a text as its argument, or none. */
            private void call(int code, IInterface listener, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code >= TRANSACTION_setFileSliceListener && code <= TRANSACTION_set16kPcmConsumer) {
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    } else if (code >= TRANSACTION_updateSpeechDetectParams) {
                        data.writeString(text);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
