/*
 * Base class for RPC API wrappers: the constructor builds a factory from the context, takes its
 * https client and creates the service for the subclass's base URL. The constructor calls
 * getBaseUrl and getServiceClass, so subclass overrides run before subclass fields are initialized
 * and must not depend on them.
 */
package com.didi.nav.sdk.driver.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public abstract class DriverNetBaseApi<T extends RpcService> {
    public static final String SCHEME = "https";
    public RpcServiceFactory serviceFactory;
    public HttpRpcClient rpcClient;
    public T service;

    public DriverNetBaseApi(@NonNull Context context) {
        if (context == null) {
            return;
        }

        serviceFactory = new RpcServiceFactory(context);
        rpcClient = (HttpRpcClient) serviceFactory.getRpcClient(SCHEME);
        createService(getBaseUrl());
    }

    public abstract String getBaseUrl();

    public abstract Class<T> getServiceClass();

    public void cancelRequest(Object cancelToken) {
        rpcClient.cancel(cancelToken);
    }

    public void createService(String endpoint) {
        service = serviceFactory.newRpcService(getServiceClass(), endpoint);
    }
}
