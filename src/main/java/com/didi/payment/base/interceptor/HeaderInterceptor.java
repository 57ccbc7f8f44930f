package com.didi.payment.base.interceptor;

import com.didi.payment.base.proxy.HttpHeaderProxyHolder;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the host's extra headers (from {@link HttpHeaderProxyHolder}) to every request of the
 * payment RPC services; a header the host gives replaces one of the same name.
 */
public class HeaderInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpHeaderProxyHolder.IHeaderProxy proxy = HttpHeaderProxyHolder.getHeaderProxy();
        Map<String, String> headers = proxy == null ? null : proxy.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(chain.getRequest());
        }
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() == null || header.getValue() == null) {
                continue;
            }
            builder.removeHeaders(header.getKey());
            builder.addHeader(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
