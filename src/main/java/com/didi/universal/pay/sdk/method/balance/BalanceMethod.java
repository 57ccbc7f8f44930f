package com.didi.universal.pay.sdk.method.balance;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayConstant;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

/**
 * The account balance: the server takes the fee from the balance when the order is prepaid, so
 * paying needs nothing from this device.
 */
public class BalanceMethod extends PayMethod {

    public BalanceMethod(Context context) {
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
        return PayConstant.PayChannelItem.BALANCE;
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
