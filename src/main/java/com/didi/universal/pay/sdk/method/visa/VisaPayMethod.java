package com.didi.universal.pay.sdk.method.visa;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

/**
 * A credit card bound to the account (channels 150 and 192): the server charges it when the
 * order is prepaid. The balance, change, bank and ZFT channels are charged the same way.
 */
public class VisaPayMethod<T extends PrepayInfo> extends PayMethod {

    private final int mChannelId;

    public VisaPayMethod(Context context, int channelId) {
        super(context);
        mChannelId = channelId;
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
        return mChannelId;
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
