package com.didi.payment.paymethod.server.global;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.request.SignReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.Map;

/**
 * The global sign model: each request object goes out with the host's base parameters through
 * GlobalRpcService, on the same host and with the same field names as the domestic SignModel.
 */
public class GlobalPayMethodModel implements IGlobalPayMethodModel {

    public Context context;

    public GlobalRpcService rpcService;

    public GlobalPayMethodModel(Context context) {
        this.context = context;
        String baseUrl = RoamingUtil.getRoamingHost(context);
        baseUrl = TextUtils.isEmpty(baseUrl) ? SignModel.DEFAULT_BASE_URL : baseUrl;
        rpcService = new RpcServiceFactory(context).newRpcService(GlobalRpcService.class, baseUrl);
    }

    @Override
    public void pollSignStatus(SignPollingQueryReq signPollingQueryReq, RpcService.Callback<SignPollingQueryResp> callback) {
        Map<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put(SignModel.CHANNEL_ID, signPollingQueryReq.channelId);
        if (signPollingQueryReq.signType > 0) {
            params.put(SignModel.ACTION_TYPE, signPollingQueryReq.signType);
        }
        rpcService.pollSignStatus(params, callback);
    }

    @Override
    public void sign(SignReq signReq, RpcService.Callback<SignResultResp> callback) {
        Map<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put(SignModel.CHANNEL_ID, signReq.channelId);
        params.put(SignModel.BIND_TYPE, signReq.bindType);
        rpcService.sign(params, callback);
    }

    @Override
    public void cancelSign(SignCancelReq signCancelReq, RpcService.Callback<SignCancelResp> callback) {
        Map<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put(SignModel.CHANNEL_ID, signCancelReq.channelId);
        rpcService.cancelSign(params, callback);
    }
}
