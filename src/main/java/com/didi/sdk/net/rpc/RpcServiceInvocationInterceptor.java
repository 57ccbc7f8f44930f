/*
 * Hook run before a call executes; returning false stops the remaining interceptors.
 */
package com.didi.sdk.net.rpc;

public interface RpcServiceInvocationInterceptor {
    
    boolean intercept(RpcServiceInvocationTarget target);
}
