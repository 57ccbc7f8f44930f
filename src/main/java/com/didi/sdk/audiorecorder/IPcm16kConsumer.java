package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handed the microphone's 16 kHz PCM frames while recording.
 * The recording service runs in its own process, so the consumer crosses it as a Binder (the
 * form aidl generates).
 */
public interface IPcm16kConsumer extends IInterface {

    void onPcm16kFeed(byte[] data, int size) throws RemoteException;

    abstract class Stub extends Binder implements IPcm16kConsumer {

        private static final String DESCRIPTOR = "com.didi.sdk.audiorecorder.IPcm16kConsumer";

        static final int TRANSACTION_onPcm16kFeed = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPcm16kConsumer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPcm16kConsumer) {
                return (IPcm16kConsumer) local;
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
                case TRANSACTION_onPcm16kFeed:
                    data.enforceInterface(DESCRIPTOR);
                    onPcm16kFeed(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPcm16kConsumer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPcm16kFeed(byte[] pcm, int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(pcm);
                    data.writeInt(size);
                    mRemote.transact(TRANSACTION_onPcm16kFeed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
