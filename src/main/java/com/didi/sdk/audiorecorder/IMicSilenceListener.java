package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the microphone goes silent or hears sound again.
 * The recording service runs in its own process, so the listener crosses it as a Binder (the
 * form aidl generates).
 */
public interface IMicSilenceListener extends IInterface {

    void onSilenceChanged(boolean isSilence) throws RemoteException;

    abstract class Stub extends Binder implements IMicSilenceListener {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IMicSilenceListener";

        static final int TRANSACTION_onSilenceChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMicSilenceListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMicSilenceListener) {
                return (IMicSilenceListener) local;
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
                case TRANSACTION_onSilenceChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onSilenceChanged(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMicSilenceListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSilenceChanged(boolean isSilence) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSilence ? 1 : 0);
                    mRemote.transact(TRANSACTION_onSilenceChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
