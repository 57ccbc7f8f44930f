package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The model process's calls back to the app (the binder interface an AIDL file would give):
 * tracking events to report with their arguments.
 */
public interface IAoeCallback extends IInterface {

    void onTrackCallback(String eventId, Map trackArgs) throws RemoteException;

    /** The app's side: receives the calls. */
    abstract class Stub extends Binder implements IAoeCallback {
        private static final String DESCRIPTOR = "com.didi.aoe.service.IAoeCallback";
        static final int TRANSACTION_onTrackCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback itself, or a proxy that sends the calls through the binder. */
        public static IAoeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAoeCallback) {
                return (IAoeCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onTrackCallback) {
                data.enforceInterface(DESCRIPTOR);
                String eventId = data.readString();
                Map trackArgs = data.readHashMap(getClass().getClassLoader());
                onTrackCallback(eventId, trackArgs);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAoeCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTrackCallback(String eventId, Map trackArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    data.writeMap(trackArgs);
                    remote.transact(TRANSACTION_onTrackCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
