package com.didi.universal.pay.sdk.method.bankPay;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

/**
 * A bank card bound to the account: the server charges it when the order is prepaid.
 */
public class BankPayMethod extends PayMethod {

    public BankPayMethod(Context context) {
        super(context);
    }

    @Override
    public <T> boolean isValid(T param) {
        return param != null;
    }

    @Override
    public <T> boolean isReady(T param) {
        return true;
    }

    /** The server has charged the order with the prepay, so the payment is handed on at once. */
    @Override
    public void pay(PrepayInfo prepayInfo) {
        if (mCallBack != null) {
            mCallBack.onComplete();
        }
    }

    @Override
    public int getChannelId() {
        return PayConstant.PayChannelItem.BANK;
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
