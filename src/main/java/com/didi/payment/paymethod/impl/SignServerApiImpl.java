/*
 * Exposes server-side sign operations by forwarding each call, with its arguments unchanged, to a
 * SignModel built from the given context; results arrive through the RPC callback.
 */
package com.didi.payment.paymethod.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.ISignServerApi;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public class SignServerApiImpl implements ISignServerApi {

    /**
     * Created once in the constructor and shared by all three calls; being public, it can be
     * swapped for another ISignModel.
     */
    public ISignModel signModel;

    public SignServerApiImpl(Context context) {
        signModel = new SignModel(context);
    }

    @Override
    public void cancelSign(int channelId, int cancelSignType, String signScene, RpcService.Callback<SignCancelResult> callback) {
        signModel.cancelSign(channelId, cancelSignType, signScene, callback);
    }

    @Override
    public void querySignStatus(int channelId, int pollingTimes, int signType, String signScene, RpcService.Callback<SignStatus> callback) {
        // Status queries go to the model's polling method, with pollingTimes passed straight
        // through.
        signModel.pollSignStatus(channelId, pollingTimes, signType, signScene, callback);
    }

    @Override
    public void sign(int channelId, int bindType, String appId, String returnUrl, RpcService.Callback<SignResult> callback) {
        // The model's fifth argument is always null here; this interface offers no way to set it.
        signModel.sign(channelId, bindType, appId, returnUrl, null, callback);
    }
}
