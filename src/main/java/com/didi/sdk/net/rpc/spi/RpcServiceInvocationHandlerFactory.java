/*
 * Service-provider interface for creating an RpcServiceInvocationHandler from an Android Context.
 */
package com.didi.sdk.net.rpc.spi;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;

public interface RpcServiceInvocationHandlerFactory {

    RpcServiceInvocationHandler newRpcServiceInvocationHandler(Context context);

}
