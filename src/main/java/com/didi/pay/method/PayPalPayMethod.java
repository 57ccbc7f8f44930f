/*
 * Handles signing for PayPal pay types by passing the context as an Activity, together with
 * payType and a bind type, to PaySignUtil.signWithChannel.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;

import java.util.Map;

/**
 * PayPal pay method.
 */
public class PayPalPayMethod extends PayMethod {

    /**
     * Construct PayPal pay method.
     * @param payType payType.
     * @param context Activity.
     */
    public PayPalPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    public void doSign(Map<String, Object> params, ResultCallback callback) {
        int bindType;
        if (params != null && params.containsKey("bindType")) {
            // The value must be stored as an Integer for this cast. 4 is used when params is null
            // or lacks bindType.
            bindType = (int) params.get("bindType");
        } else {
            bindType = 4;
        }
        PaySignUtil.signWithChannel((Activity) context, payType, bindType, callback);
    }
}
