/*
 * Pay method that starts no third-party flow: pay only reports completion to mCallBack for certain
 * prepay result types.
 */
package com.didi.universal.pay.sdk.method.paypal;

import android.content.Context;

import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;

/**
 * @desc 最简 paypal 支付方式: 对特定的结果类型直接回调完成.
 */

public class PaypalMethod extends PayMethod {

    public static final String TAG = "PaypalMethod";

    public PaypalMethod(Context context) {
        super(context);
    }

    @Override
    public <T> boolean isValid(T param) {
        // A non-null param of any other type throws ClassCastException here, and only null makes
        // it invalid.
        final PrepayInfo prepayInfo = (PrepayInfo) param;

        return null != prepayInfo;
    }

    @Override
    public <T> boolean isReady(T param) {
        return true;
    }

    @Override
    public void pay(PrepayInfo info) {
        int resultType = info.resultType;
        // Result types 0, 2, 3 and 4 finish the flow, while any other value, for example 1, leaves
        // mCallBack uncalled.
        if (resultType == 0 || resultType == 2 || resultType == 3 || resultType == 4) {
            if (null != mCallBack) {
                mCallBack.onComplete();
            }
        }
    }

    @Override
    public int getChannelId() {
        return 152;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
