/*
 * Declares the verification and identity network calls. Each call reports its result through an
 * RpcService.Callback typed to the bean it returns.
 */
package com.didi.payment.auth.open.api;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.rpc.RpcService;

public interface IVerifyApi {
    void getVerify(RpcService.Callback<VerifyBean> callback);

    /**
     * submitVerify is the only call here that takes the token, the product line and the cash flag
     * as explicit arguments; getVerify takes only the callback.
     */
    void submitVerify(String token, int productLine, boolean isSupportCash, int type, RpcService.Callback<VerifyBean> callback);

    void getIdentity(int id, int country, RpcService.Callback<IdentityBean> callback);

    void submitIdentity(int id, int country, int type, String data, RpcService.Callback<IdentityBean> callback);

    /**
     * Gets the bind url of a channel; VerifyOpenidUtil passes channel 128 for the Alipay bind.
     */
    void getBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback);
}
