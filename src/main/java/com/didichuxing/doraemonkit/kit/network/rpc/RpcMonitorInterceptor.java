/*
 * Forwards each HTTP RPC request down the interceptor chain as is, handing back the downstream
 * response untouched.
 */
package com.didichuxing.doraemonkit.kit.network.rpc;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

public class RpcMonitorInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // No request or response data is recorded here; exceptions propagate.
        return chain.proceed(chain.getRequest());
    }
}
