package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Sees each request of an RPC service on its way out and may change it, or its response.
 */
public interface RpcInterceptor<Request extends RpcRequest, Response extends RpcResponse> {

    Response intercept(RpcChain<Request, Response> chain) throws IOException;

    /** OkHttp interceptor that does the same work on a plain OkHttp client, or null. */
    default Class<? extends okhttp3.Interceptor> okInterceptor() {
        return null;
    }

    interface RpcChain<Request extends RpcRequest, Response extends RpcResponse> {

        Request getRequest();

        Response proceed(Request request) throws IOException;
    }
}
