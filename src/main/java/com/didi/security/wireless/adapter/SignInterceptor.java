package com.didi.security.wireless.adapter;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * Signs each request with the security module's signature of its URL, in the "wsgenv" header
 * (as the KOP client signs its requests).
 */
public class SignInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return SignInterceptorRabbit.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        return chain.proceed(request.newBuilder().removeHeaders("wsgenv")
                .addHeader("wsgenv", SecurityWrapper.wsgEnv(request.getUrl())).build());
    }
}
