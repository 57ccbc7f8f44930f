/*
 * Binder client interface for a remote payment service. call sends three strings and returns the
 * service's string reply, and the listener methods add or remove a PayTransProcessListener for
 * progress events. Stub.asInterface wraps an IBinder: it returns the in-process object when the
 * binder has one for this descriptor, and otherwise a Proxy. Each Proxy method writes the
 * interface token and arguments into a Parcel, sends it with a fixed transaction code and reads
 * back any remote exception before the result.
 */
package com.veltefen.idocr.reader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PayHelperReCall extends IInterface
{
    /** Helper for turning an IBinder into this interface. */
    public static abstract class Stub extends Binder implements PayHelperReCall
    {
        /**
         * Must match the descriptor the remote service enforces, or its interface check fails each
         * call.
         */
        private static final java.lang.String DESCRIPTOR = "com.ums.anypay.service.aidl.PayHelperReCall";

        /**
         * Cast an IBinder object into an com.ums.anypay.service.aidl.PayHelperReCall interface,
         * generating a proxy if needed.
         */
        public static PayHelperReCall asInterface(IBinder obj)
        {
            // A null binder yields null instead of a proxy.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PayHelperReCall)))
            {
                return ((PayHelperReCall) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Codes follow the method order 0, 1, 2 from FIRST_CALL_TRANSACTION and must match those
         * on the service side.
         */
        static final int TRANSACTION_call = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerListener = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterListener = (FIRST_CALL_TRANSACTION + 2);

        public static class Proxy implements PayHelperReCall
        {
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public java.lang.String call(java.lang.String store, java.lang.String usr, java.lang.String payParams)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try
                {
                    // The token goes first so the service can check the descriptor before reading
                    // arguments. The three strings must be written in the order the service reads
                    // them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(store);
                    _data.writeString(usr);
                    _data.writeString(payParams);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // readException rethrows an exception reported by the service before the reply
                    // string is read.
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally
                {
                    // Parcels go back to the pool in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(PayTransProcessListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(PayTransProcessListener listener) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 执行交易
     *
     * @param appName
     *            调用方的包名
     * @param transId
     *            调用方的交易id
     * @param jsonStr
     *            json交易参数数据
     */
    public java.lang.String call(java.lang.String appName, java.lang.String transId, java.lang.String jsonStr) throws RemoteException;

    /**
     * 注册流程处理时的回调
     *
     * @param listener
     */
    public void registerListener(PayTransProcessListener listener) throws RemoteException;

    /**
     * 反注册流程处理时的回调
     *
     * @param listener
     */
    public void unregisterListener(PayTransProcessListener listener) throws RemoteException;
}
