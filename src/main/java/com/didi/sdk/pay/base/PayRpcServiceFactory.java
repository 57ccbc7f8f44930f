/*
 * Keeps a single process-wide RpcServiceFactory, built lazily on the first call and then handed to
 * every caller; the volatile field and the locked second null check let concurrent first calls
 * create only one instance.
 */
package com.didi.sdk.pay.base;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

@Deprecated
public class PayRpcServiceFactory {
    private static volatile PayRpcServiceFactory mInstance;
    private RpcServiceFactory rpcServiceFactory;

    private PayRpcServiceFactory(Context ctx) {
        rpcServiceFactory = new RpcServiceFactory(ctx);
    }

    private static PayRpcServiceFactory getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (PayRpcServiceFactory.class) {
                if (mInstance == null) {
                    // Only the first caller's Context is used to build the factory, and any
                    // Context passed later is ignored.
                    mInstance = new PayRpcServiceFactory(ctx);
                }
            }
        }

        return mInstance;
    }

    public static RpcServiceFactory getRpcServiceFactory(Context ctx) {
        return getInstance(ctx).rpcServiceFactory;
    }
}
