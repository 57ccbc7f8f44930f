/*
 * Adapts the ICreditCardApi interface onto a CreditCardModel, which performs all the requests. The
 * constructors chain so that an omitted host comes from Server.getBaseUrl and an omitted channel
 * id defaults to 150. Each API method forwards its callback to the matching model call.
 */
package com.didi.payment.creditcard.china;

import android.content.Context;

import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.open.api.ICreditCardApi;
import com.didichuxing.foundation.rpc.RpcService;

public class CreditCardImpl implements ICreditCardApi {
    /**
     * Created once in the constructor; every API call on this instance goes through it.
     */
    public CreditCardModel model;

    public CreditCardImpl(Context context) {
        this(context, Server.getBaseUrl(context));
    }

    public CreditCardImpl(Context context, String hostUrl) {
        this(context, hostUrl, 150);
    }

    public CreditCardImpl(Context context, String hostUrl, int channelId) {
        model = new CreditCardModel(context, hostUrl, channelId);
    }

    @Override
    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        model.getPublicKey(callback);
    }

    /**
     * 绑卡结果轮询
     *
     * @param total    轮询总次数
     * @param callback 回调
     */
    @Override
    public void pollResult(int total, RpcService.Callback<PollResult> callback) {
        model.pollBindResult(total, callback);
    }

    @Override
    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        model.getSignConfig(callback);
    }

    @Override
    public void sign(
            int bindType,
            String bankcardInfo,
            String riskInfo,
            String encryptKey,
            int cardOrg,
            int cardType,
            RpcService.Callback<SignResult> callback) {
        // The empty strings fill the MPGS session, action id, message code, CVV and local AES key.
        // bindCard therefore sends no session_id or action_id, and because the local key is empty
        // it sends no encrypt_key_content.
        model.bindCard(
                bindType,
                bankcardInfo,
                riskInfo,
                encryptKey,
                "",
                cardOrg,
                cardType,
                "",
                "",
                "",
                "",
                callback
        );
    }
}
