/*
 * Lazily creates one process-wide RPC client for ICarFaceRequester, bound to the base URL that is
 * current when it is created.
 */
package com.didichuxing.carface.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    private final ICarFaceRequester requester;
    private static volatile HttpRequester instance;

    private HttpRequester(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        requester = factory.newRpcService(ICarFaceRequester.class,
                HttpUtils.getBaseUrl());
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used, and
     * the base URL is read once, so DiCarFace.init must set debug mode and the app key before the
     * first call.
     */
    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    public ICarFaceRequester getRequester() {
        return requester;
    }
}
