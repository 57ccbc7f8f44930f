/*
 * Adapts RpcService.Callback to two abstract handlers: onSuccess passes the result to
 * handleSuccess, and onFailure passes the IOException unchanged to handleFailure.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class ResultCallback<T> implements RpcService.Callback<T> {
    public abstract void handleSuccess(T result);

    public abstract void handleFailure(IOException e);

    @Override
    public void onSuccess(T result) {
        handleSuccess(result);
    }

    @Override
    public void onFailure(IOException e) {
        handleFailure(e);
    }
}
