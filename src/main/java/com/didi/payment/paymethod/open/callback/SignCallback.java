/*
 * Adds a success notice for signing to the inherited onFailure.
 */
package com.didi.payment.paymethod.open.callback;

public interface SignCallback extends Callback {

    void onSuccess();
}
