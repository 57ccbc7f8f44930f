/*
 * Base for network models: the constructor builds an RpcServiceFactory on the given context, asks
 * it for its "http" client and keeps that client for subclasses.
 */
package com.didi.nav.sdk.driver.psglocation.model;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class BaseModel {

    public HttpRpcClient httpRpcClient;

    public BaseModel(Context context) {
        // 创建RpcServiceFactory并请求HTTP RPC客户端
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        httpRpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
    }


}
