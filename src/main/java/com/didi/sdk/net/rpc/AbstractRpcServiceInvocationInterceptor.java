/*
 * Base interceptor that keeps its constructor arguments, turning a null varargs array into an
 * empty one so getParameters never returns null.
 */
package com.didi.sdk.net.rpc;

public abstract class AbstractRpcServiceInvocationInterceptor implements RpcServiceInvocationInterceptor {

    private final Object[] mParams;

    public AbstractRpcServiceInvocationInterceptor(Object...params) {
        this.mParams = null != params ? params : new Object[0];
    }

    public Object[] getParameters() {
        return mParams;
    }
}
