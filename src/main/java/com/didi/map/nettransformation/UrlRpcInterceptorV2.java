package com.didi.map.nettransformation;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * The RPC client's form of {@link UrlOkInterceptor}: sends a request over http instead of https
 * while the remote switch asks for it.
 */
public class UrlRpcInterceptorV2 implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String url = UrlOkInterceptor.transformUrl2Http(request.getUrl());
        if (url != null && !url.equals(request.getUrl())) {
            request = request.newBuilder().setUrl(url).build();
        }
        return chain.proceed(request);
    }
}
