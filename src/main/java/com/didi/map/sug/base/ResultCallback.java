/*
 * Adapts the RPC callback to two abstract hooks: onSuccess forwards to success, and onFailure
 * passes its IOException to failure as a Throwable.
 */
package com.didi.map.sug.base;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 网络请求回调
 */
public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    public abstract void success(T result);
    public abstract void failure(Throwable e);

    @Override
    public void onSuccess(T result) {
        success(result);
    }

    @Override
    public void onFailure(IOException e) {
        failure(e);
    }
}
