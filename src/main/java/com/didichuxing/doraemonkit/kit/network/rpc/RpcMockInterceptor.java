/*
 * Passes each HTTP RPC request to the next link of the interceptor chain unchanged and returns
 * whatever response comes back.
 */
package com.didichuxing.doraemonkit.kit.network.rpc;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

public class RpcMockInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Any IOException from later links reaches the caller uncaught.
        return chain.proceed(chain.getRequest());
    }
}
