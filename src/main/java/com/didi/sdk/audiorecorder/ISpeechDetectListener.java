package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told what the speech detector recognised (text) and which sensitive words it heard.
 * The recording service runs in its own process, so the listener crosses it as a Binder (the
 * form aidl generates).
 */
public interface ISpeechDetectListener extends IInterface {

    void onAsrDetected(String asrText) throws RemoteException;

    void onWordDetected(String words) throws RemoteException;

    abstract class Stub extends Binder implements ISpeechDetectListener {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.ISpeechDetectListener";

        static final int TRANSACTION_onAsrDetected = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onWordDetected = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISpeechDetectListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISpeechDetectListener) {
                return (ISpeechDetectListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAsrDetected:
                    data.enforceInterface(DESCRIPTOR);
                    onAsrDetected(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWordDetected:
                    data.enforceInterface(DESCRIPTOR);
                    onWordDetected(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISpeechDetectListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAsrDetected(String asrText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(asrText);
                    mRemote.transact(TRANSACTION_onAsrDetected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWordDetected(String words) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(words);
                    mRemote.transact(TRANSACTION_onWordDetected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
