package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * A request's answer as success or failure, over the RPC layer's callback.
 */
public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    public abstract void success(T result);

    public abstract void failure(IOException e);

    @Override
    public void onSuccess(T result) {
        success(result);
    }

    @Override
    public void onFailure(IOException e) {
        failure(e);
    }
}
