package com.didi.sdk.fastframe.model;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * Base of the models: makes the RPC services they call, each against a base url.
 */
public class BaseModel implements IModel {

    protected final RpcServiceFactory mFactory;

    public BaseModel(Context context) {
        mFactory = new RpcServiceFactory(context);
    }

    public <T extends RpcService> T getService(Class<T> serviceClass, String url) {
        return mFactory.newRpcService(serviceClass, url);
    }
}
