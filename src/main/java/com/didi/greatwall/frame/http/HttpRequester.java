/*
 * Lazily creates a single RPC client for IGreatWallRequester, bound to the gateway URL, and hands
 * that same client to every caller.
 */
package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    public static volatile HttpRequester instance = null;

    public final IGreatWallRequester requester;

    /**
     * Double-checked locking on the volatile field builds the instance once. The context and
     * gateway URL of the first call are kept, so later changes to Constants.params do not reach
     * this client.
     */
    public static HttpRequester getInstance(Context context){
        if (instance == null){
            synchronized (HttpRequester.class){
                if (instance == null){
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    public HttpRequester(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        requester = factory.newRpcService(IGreatWallRequester.class, HttpUtils.getGatewayUrl());
    }

    public IGreatWallRequester getRequester(){
        return requester;
    }
}
