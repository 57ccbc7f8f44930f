package com.mivalio.alvilix.driver.logic.wallet;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.daijia.driver.module.payment.PaymentManager;
import com.didi.daijia.driver.module.payment.request.QueryBalanceRequest;
import com.didi.daijia.driver.module.payment.request.RechargeRequest;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.wallet.event.BalanceEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.wallet.event.RechargeEvent;

/**
 * The driver's wallet in the older version: the balance query and the Alipay recharge go through
 * the app's gateway client under the app's api names ({@link PaymentManager}); an answer is
 * posted on the older bus as {@link BalanceEvent} or {@link RechargeEvent}, a failure as
 * {@link HttpErrorEvent}.
 */
public final class WalletManager {

    private WalletManager() {
    }

    /** Asks for the signed-in driver's balance. */
    public static void fetchBalance() {
        QueryBalanceRequest request = new QueryBalanceRequest();
        request.did = LogicProxy.getUserId();
        HttpManager.getInstance().post(request, PaymentManager.API_QUERY_WITHDRAW_AMOUNT,
                new BusListener<BalanceEvent>(),
                new TypeToken<ResponseBean<BalanceEvent>>() {
                }.getType(), "1.0.0");
    }

    /** Asks the server to sign an Alipay recharge of the amount, in fen. */
    public static void recharge(long amount) {
        RechargeRequest request = new RechargeRequest();
        request.did = LogicProxy.getUserId();
        request.amount = amount;
        HttpManager.getInstance().post(request, PaymentManager.API_RECHARGE_FROM_ALIPAY,
                new BusListener<RechargeEvent>(),
                new TypeToken<ResponseBean<RechargeEvent>>() {
                }.getType(), "1.0.0");
    }

    /** Posts a request's answer, or its error, on the older bus. */
    static final class BusListener<T> implements IHttpListener<T> {

        @Override
        public void onHttpSuccess(T data) {
            EventBusHelper.post(data);
        }

        @Override
        public void onHttpFailure(ErrorBean error) {
            EventBusHelper.post(new HttpErrorEvent(error));
        }
    }
}
