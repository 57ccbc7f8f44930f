/*
 * Holds one process-wide IGauzeRequester proxy, created lazily with double-checked locking on a
 * volatile field.
 */
package com.didichuxing.diface.gauze.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * 请求封装类单例，获取 requester
 */
public final class HttpRequester {

    // 单例对象，双重锁
    private static volatile HttpRequester instance = null;

    // 内部对象，持有请求引用
    private final IGauzeRequester requester;


    private HttpRequester(Context context) {

        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The gateway URL is read only here, so a host set in DiFaceGauze after the first
        // getInstance call never reaches this proxy.
        requester = factory.newRpcService(IGauzeRequester.class, HttpGauzeUtils.getGatewayUrl());
    }

    // 获取单例
    public static HttpRequester getInstance(Context context) {

        if (instance == null) {
            synchronized (HttpRequester.class) {
                // The second null check stops two threads that both passed the first check from
                // creating two instances.
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }

        return instance;
    }

    // 获取对象
    public IGauzeRequester getRequester() {
        return this.requester;
    }


}
