package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Callback of a face RPC call that unwraps the reply: the business result and its code go to
 * onSuccess when the gateway answered 200 and the business code is 100000; any other reply, and
 * a failed call (code -1), go to onFailure.
 */
public abstract class AbsRpcCallback<T extends NewBaseResult<R>, R> implements RpcService.Callback<T> {

    public static final int NETWORK_ERROR = -1;

    @Override
    public void onSuccess(T result) {
        if (result == null) {
            onFailure(NETWORK_ERROR, "empty response");
        } else if (result.apiCode != NewBaseResult.API_SUCCESS) {
            onFailure(result.apiCode, result.apiMsg);
        } else if (result.data == null) {
            onFailure(result.apiCode, "no data");
        } else if (result.data.code != NewBaseResult.BIZ_SUCCESS) {
            onFailure(result.data.code, result.data.message);
        } else {
            onSuccess(result.data.result, result.data.code, result.data.message);
        }
    }

    @Override
    public void onFailure(IOException e) {
        onFailure(NETWORK_ERROR, e == null ? null : e.getMessage());
    }

    protected abstract void onFailure(int errno, String errmsg);

    protected abstract void onSuccess(R data, int errno, String errmsg);
}
