/*
 * Holds only a back-reference to the invocation that created it.
 */
package com.didi.sdk.net.rpc;

public class RpcServiceRequest {

    private final RpcServiceInvocation mInvocation;

    RpcServiceRequest(RpcServiceInvocation invocation) {
        mInvocation = invocation;
    }

    public RpcServiceInvocation getRpcServiceInvocation() {
        return mInvocation;
    }
}
