/*
 * Callback that receives a pay token string.
 */
package com.didi.payment.creditcard.china.unionpay;

public interface OnPayTokenListener {
    public void onToken(String token);
}
