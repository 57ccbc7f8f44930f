package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Callback of a door-god query that unwraps the reply: a business result with code 100000 goes to
 * onSuccess; another business code goes to onBizError with the reply's result kept in
 * {@link #result} (the server's title and text for the refusal); a failed call or a gateway
 * refusal goes to onRequestFailed, which by default hands on to onBizError.
 */
public abstract class DoorGodRpcCallback<R extends DoorGodResponse<T>, T extends BaseInnerResult> implements RpcService.Callback<R> {

    public static final int NETWORK_ERROR = -1;

    /** The result of the last business refusal, null when it carried none. */
    public Object result;

    @Override
    public void onSuccess(R response) {
        if (response == null) {
            onRequestFailed(NETWORK_ERROR, "empty response");
        } else if (response.apiCode != NewBaseResult.API_SUCCESS) {
            onRequestFailed(response.apiCode, response.apiMsg);
        } else if (response.data == null) {
            onRequestFailed(response.apiCode, "no data");
        } else if (response.data.code != NewBaseResult.BIZ_SUCCESS) {
            result = response.data.result;
            onBizError(response.data.code, response.data.message);
        } else {
            onSuccess(response.data.result);
        }
    }

    @Override
    public void onFailure(IOException e) {
        onRequestFailed(NETWORK_ERROR, e == null ? null : e.getMessage());
    }

    public void onRequestFailed(int code, String errorMessage) {
        onBizError(code, errorMessage);
    }

    public abstract void onBizError(int code, String errorMessage);

    public abstract void onSuccess(T result);
}
