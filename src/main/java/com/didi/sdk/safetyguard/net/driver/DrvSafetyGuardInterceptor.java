/*
 * Adds a "token" header to every driver safety guard request before it is sent. The token is read
 * from the core singleton at the moment each request passes through, so whatever value was last
 * set there is what the server receives.
 */
package com.didi.sdk.safetyguard.net.driver;

import androidx.annotation.Keep;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

@Keep
public class DrvSafetyGuardInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> rpcChain)
            throws IOException {
        // The request is copied through its builder with the extra header, and the copy, not the
        // original, is passed on down the chain.
        HttpRpcRequest request = rpcChain.getRequest()
                .newBuilder().addHeaders(new SimpleHttpHeader("token", SafetyGuardCore.getInstance().getToken()))
                .build();
        return rpcChain.proceed(request);
    }
}
