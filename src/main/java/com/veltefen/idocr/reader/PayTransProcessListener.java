/*
 * Binder server side of the progress listener. A Stub subclass implements onProcess, and its
 * Binder is passed to the payment service, which calls it back with a JSON string. The constructor
 * attaches the interface under its descriptor, so lookups in the same process return the Stub
 * itself.
 */
package com.veltefen.idocr.reader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PayTransProcessListener extends IInterface {

    abstract class Stub extends Binder implements PayTransProcessListener
    {
        private static final java.lang.String DESCRIPTOR = "com.ums.anypay.service.aidl.IOnTransProcessListener";

        static final int TRANSACTION_onProcess = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Interface queries are answered with the descriptor. onProcess checks the token,
            // reads one string and calls onProcess on the binder thread. Other codes fall back to
            // Binder.
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProcess:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onProcess(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * 回调
     */
    public void onProcess(java.lang.String processJsonStr);
}
