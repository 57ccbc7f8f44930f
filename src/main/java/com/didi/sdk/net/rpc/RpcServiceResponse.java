/*
 * Holds only a back-reference to the invocation that created it.
 */
package com.didi.sdk.net.rpc;

public class RpcServiceResponse {

    private final RpcServiceInvocation mInvocation;

    RpcServiceResponse(RpcServiceInvocation invacation) {
        mInvocation = invacation;
    }

    public RpcServiceInvocation getRpcServiceInvocation() {
        return mInvocation;
    }
}
