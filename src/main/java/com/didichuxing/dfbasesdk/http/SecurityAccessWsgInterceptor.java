package com.didichuxing.dfbasesdk.http;

import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Adds the security gateway's environment header ("wsgenv", from the wsg module for the request's
 * URL) to the face SDK's protected calls, as the gateway client does; left out while the module
 * gives none.
 */
public class SecurityAccessWsgInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String HEADER_WSG_ENV = "wsgenv";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String env = SecurityWrapper.wsgEnv(request.getUrl());
        if (TextUtils.isEmpty(env)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().addHeader(HEADER_WSG_ENV, env).build());
    }
}
