package com.didi.pay.method;

import android.content.Context;

/**
 * PayPay pay method.
 */
public class PayPayMethod extends PayMethod {

    /**
     * Construct PayPay pay method.
     * @param payType payType.
     * @param context context.
     */
    public PayPayMethod(int payType, Context context) {
        // Adds nothing over the base class, so every request gets the default results.
        super(payType, context);
    }
}
