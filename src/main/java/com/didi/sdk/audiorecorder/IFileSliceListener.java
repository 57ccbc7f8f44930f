package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the recorder starts a new audio file and when it closes one as a slice.
 * The recording service runs in its own process, so the listener crosses it as a Binder (the
 * form aidl generates).
 */
public interface IFileSliceListener extends IInterface {

    void onAudioFileCreated(String filePath) throws RemoteException;

    void onAudioFileSliced(String filePath) throws RemoteException;

    abstract class Stub extends Binder implements IFileSliceListener {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IFileSliceListener";

        static final int TRANSACTION_onAudioFileCreated = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onAudioFileSliced = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileSliceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFileSliceListener) {
                return (IFileSliceListener) local;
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
                case TRANSACTION_onAudioFileCreated:
                    data.enforceInterface(DESCRIPTOR);
                    onAudioFileCreated(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAudioFileSliced:
                    data.enforceInterface(DESCRIPTOR);
                    onAudioFileSliced(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFileSliceListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAudioFileCreated(String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    mRemote.transact(TRANSACTION_onAudioFileCreated, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAudioFileSliced(String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    mRemote.transact(TRANSACTION_onAudioFileSliced, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
