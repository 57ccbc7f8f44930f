/*
 * Contract for the global signing model. Each operation takes one typed request object instead of
 * loose parameters, and reports a typed response through an RpcService callback. The three
 * operations mirror the three GlobalRpcService endpoints.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.request.SignReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.RpcService;

public interface IGlobalPayMethodModel {
    /**
     * Nothing is returned, so the outcome, success or failure, is seen only through the callback.
     */
    void pollSignStatus(SignPollingQueryReq signPollingQueryReq, RpcService.Callback<SignPollingQueryResp> callback);

    void sign(SignReq signReq, RpcService.Callback<SignResultResp> callback);

    void cancelSign(SignCancelReq signCancelReq, RpcService.Callback<SignCancelResp> callback);

}
