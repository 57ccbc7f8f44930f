/*
 * Pairs one call's target with the handler chosen for its scheme, and creates request and response
 * wrappers that point back to this invocation. execute passes the target to the handler, and the
 * dispatcher returns that result as the proxy method's value.
 */
package com.didi.sdk.net.rpc;

public class RpcServiceInvocation {

    private final RpcServiceInvocationTarget mTarget;
    private final RpcServiceInvocationHandler mHandler;

    private final RpcServiceRequest mRequest;
    private final RpcServiceResponse mResponse;

    RpcServiceInvocation(RpcServiceInvocationTarget target,
            RpcServiceInvocationHandler handler) {
        mTarget = target;
        mHandler = handler;
        mRequest = new RpcServiceRequest(this);
        mResponse = new RpcServiceResponse(this);
    }

    public RpcServiceInvocationTarget getTarget() {
        return mTarget;
    }

    public RpcServiceRequest getRpcServiceRequest() {
        return mRequest;
    }

    public RpcServiceResponse getRpcServiceResponse() {
        return mResponse;
    }

    public Object execute() throws Throwable {
        return mHandler.invoke(mTarget);
    }
}
