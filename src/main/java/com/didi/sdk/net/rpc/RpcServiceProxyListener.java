/*
 * Called after the factory has created a service proxy for a URI.
 */
package com.didi.sdk.net.rpc;

public interface RpcServiceProxyListener {
    
    public void onReady(RpcServiceProxyEvent event);
}
