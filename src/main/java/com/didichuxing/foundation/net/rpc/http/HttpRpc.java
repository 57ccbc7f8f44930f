/*
 * Narrows the generic Rpc contract to HTTP request and response types, and adds an asynchronous
 * enqueue that reports through an HTTP-typed callback.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;

/**
 * Http会话接口。
 */
public interface HttpRpc extends Rpc<HttpRpcRequest, HttpRpcResponse> {

    /**
     * 获取RPC请求。
     *
     * @return RPC请求。
     */
    @Override
    HttpRpcRequest getRequest();

    /**
     * 异步调用本HTTP请求。
     *
     * @param callback 回调接口。
     */
    Object enqueue(HttpRpc.Callback callback);

    interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }

}
