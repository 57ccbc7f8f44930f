package com.didi.payment.paymethod.open.callback;

/**
 * Ends a payment in exactly one of onSuccess or onFailure, as SignCallback does for a sign.
 */
public interface PayCallback extends Callback {

    void onSuccess();
}
