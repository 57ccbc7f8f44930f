package com.didi.daijia.driver.module.payment;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.daijia.driver.module.payment.request.QueryBalanceRequest;
import com.didi.daijia.driver.module.payment.request.RechargeRequest;
import com.didi.daijia.driver.module.payment.response.AliSignedInfoResponse;
import com.didi.daijia.driver.module.payment.response.QueryBalanceResponse;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.voicecollect.EventPostListener;
import com.google.gson.reflect.TypeToken;

/**
 * Recharge requests of the driver's account. Replies go onto the event bus: the response on
 * success, an ErrorBean carrying the API name on failure.
 */
public final class PaymentManager {

    public static final String API_RECHARGE_FROM_ALIPAY = "lj.p.d.rechargeFromAliPay";
    public static final String API_QUERY_WITHDRAW_AMOUNT = "lj.p.d.queryWithdrawAmount";

    private PaymentManager() {
    }

    /**
     * Asks the server to sign an Alipay order for the amount, in fen; the page pays it on
     * AliSignedInfoResponse.
     */
    public static void startAliPayRecharge(long amount) {
        RechargeRequest request = new RechargeRequest();
        request.did = LogicProxy.getUserId();
        request.amount = amount;
        HttpManager.getInstance().post(request, API_RECHARGE_FROM_ALIPAY, new EventPostListener<AliSignedInfoResponse>(),
                new TypeToken<ResponseBean<AliSignedInfoResponse>>() {
                }.getType(), "1.0.0");
    }

    public static void queryWithdrawAmount() {
        QueryBalanceRequest request = new QueryBalanceRequest();
        request.did = LogicProxy.getUserId();
        HttpManager.getInstance().post(request, API_QUERY_WITHDRAW_AMOUNT, new EventPostListener<QueryBalanceResponse>(),
                new TypeToken<ResponseBean<QueryBalanceResponse>>() {
                }.getType(), "1.0.0");
    }
}
