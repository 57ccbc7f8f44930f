package com.didi.sdk.net.rpc;

import com.didi.sdk.net.UserAgentReference;

/**
 * A handler serves the schemes it declares, cancels calls, and is told when a proxy is ready.
 */
public interface RpcServiceInvocationHandler
        extends UserAgentReference, Cancelable, RpcServiceProxyListener {

    /**
     * Returns the scheme that this {@link RpcServiceInvocationHandler} supports.
     * 
     * @return the scheme that this handle supports
     */
    @Deprecated
    public String getScheme();

    /**
     * Returns the schemes that this {@link RpcServiceInvocationHandler}
     * supports. A handler returning null is not registered for any scheme.
     *
     * @return the array of schemes that this handle supports, or null
     */
    public String[] getSupportedSchemes();

    /**
     * Performs the call described by the target and returns the result for the proxied method.
     */
    public Object invoke(RpcServiceInvocationTarget target) throws Throwable;
}
