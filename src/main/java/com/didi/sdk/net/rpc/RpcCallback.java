/*
 * Receives an RPC call's outcome: the two-argument callbacks forward to the deprecated
 * one-argument ones, whose bodies are empty, so overriding either form works.
 */
package com.didi.sdk.net.rpc;

import com.didi.sdk.reflect.TypeOf;

public abstract class RpcCallback<T> extends TypeOf<T> {
    
    public void onSuccess(Object reference, T result) {
        onSuccess(result);
    }

    @Deprecated
    public void onSuccess(T result) {
    }

    public void onFailure(Object reference, Throwable error) {
        onFailure(error);
    }

    @Deprecated
    public void onFailure(Throwable error) {
    }
}
