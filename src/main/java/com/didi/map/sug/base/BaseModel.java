/*
 * Base for request models: the constructor wraps a required Context in an RPC service factory, and
 * subclasses call getService to get typed service proxies bound to a domain.
 */
package com.didi.map.sug.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.map.sug.business.model.AddressService;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class BaseModel implements AddressService.IModel {

    protected RpcServiceFactory factory = null;

    /**
     * A null context throws IllegalArgumentException at once, so factory is set whenever
     * construction succeeds.
     */
    public BaseModel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    public Context getContext() {
        return null == factory ? null : factory.getContext();
    }

    public <T extends RpcService> T getService(@NonNull Class<T> serviceClass, @NonNull String domain) {
        return factory.newRpcService(serviceClass, domain);
    }

}
