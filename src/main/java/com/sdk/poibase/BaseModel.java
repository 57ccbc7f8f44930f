/*
 * Base for data models: it builds an RpcServiceFactory from a required context and hands out that
 * factory's context, named RPC clients, and RPC services wrapped in a dynamic proxy whose calls go
 * through ProxyLogService.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

public class BaseModel {
    /**
     * 业务层的RpcService工厂
     */
    protected RpcServiceFactory factory = null;
    /**
     * A null context throws IllegalArgumentException, so factory is set once construction
     * succeeds.
     */
    public BaseModel(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("baseModel" + ":context空");
        }

        factory = new RpcServiceFactory(context);
    }

    /**
     * 获取Context
     *
     * @return 返回当前的Context
     */
    public Context getContext() {
        if (null == factory) {
            return null;
        }
        return factory.getContext();
    }

    /**
     * 获取RpcClient
     *
     * @param serviceName service名称
     * @return 返回具体的RpcClient
     */
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(
            String serviceName) {
        // An empty name yields null; the cast to T is unchecked, so a wrong T fails only where the
        // result is used.
        if (!TextUtils.isEmpty(serviceName) && factory != null) {
            return (T) factory.getRpcClient(serviceName);

        }
        return null;
    }


    public <T extends RpcService> T getService(Class<T> clazz, String baseUrl) {
        T service = factory.newRpcService(clazz, baseUrl);
        ProxyLogService proxyLogService = new ProxyLogService(service);
        // The proxy implements only the interfaces the service class itself declares, so T must be
        // one of those interfaces.
        return (T) Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(), proxyLogService);
    }
}
