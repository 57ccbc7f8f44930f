/*
 * Adds a token and a guard user-agent string as headers to each outgoing request, then hands the
 * rebuilt request down the chain and returns whatever response comes back.
 */
package com.didi.sdk.safetyguard.net.passenger;

import androidx.annotation.Keep;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

@Keep
public class SafetyGuardInterceptor implements HttpRpcInterceptor {
    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Both header values are read on every call, so a token change in SafetyGuardCore applies
        // to the next request; an IOException from proceed propagates to the caller.
        return chain.proceed(chain.getRequest().newBuilder()
                        .addHeaders(
                                new SimpleHttpHeader("token",SafetyGuardCore.getInstance().getToken()),
                                new SimpleHttpHeader("User-Agent-Guard",SgUtil.getUA()))
                        .build()
        );
    }
}
