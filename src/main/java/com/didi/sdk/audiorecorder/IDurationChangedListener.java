package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told of the recording's length, in seconds, as it grows.
 * The recording service runs in its own process, so the listener crosses it as a Binder (the
 * form aidl generates).
 */
public interface IDurationChangedListener extends IInterface {

    void onTimeTick(int recordDuration) throws RemoteException;

    abstract class Stub extends Binder implements IDurationChangedListener {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IDurationChangedListener";

        static final int TRANSACTION_onTimeTick = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDurationChangedListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDurationChangedListener) {
                return (IDurationChangedListener) local;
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
                case TRANSACTION_onTimeTick:
                    data.enforceInterface(DESCRIPTOR);
                    onTimeTick(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDurationChangedListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTimeTick(int recordDuration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(recordDuration);
                    mRemote.transact(TRANSACTION_onTimeTick, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
