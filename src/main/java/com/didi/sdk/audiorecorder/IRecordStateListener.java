package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told of the recorder's state in the recording process (started, stopped, paused, resumed).
 * The listener crosses the process as a Binder (the form aidl generates).
 */
public interface IRecordStateListener extends IInterface {

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    abstract class Stub extends Binder implements IRecordStateListener {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IRecordStateListener";

        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onResume = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecordStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRecordStateListener) {
                return (IRecordStateListener) local;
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
            if (code < TRANSACTION_onStart || code > TRANSACTION_onResume) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onStart:
                    onStart();
                    break;
                case TRANSACTION_onStop:
                    onStop();
                    break;
                case TRANSACTION_onPause:
                    onPause();
                    break;
                default:
                    onResume();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRecordStateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStart() throws RemoteException {
                call(TRANSACTION_onStart);
            }

            @Override
            public void onStop() throws RemoteException {
                call(TRANSACTION_onStop);
            }

            @Override
            public void onPause() throws RemoteException {
                call(TRANSACTION_onPause);
            }

            @Override
            public void onResume() throws RemoteException {
                call(TRANSACTION_onResume);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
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
