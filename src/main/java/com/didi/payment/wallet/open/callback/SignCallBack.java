/*
 * Callback for a signing flow, which ends in either success or cancellation.
 */
package com.didi.payment.wallet.open.callback;

/**
 * 签约结果回调
 */
public interface SignCallBack {
    /**
     * 签约成功
     */
    void onSuccess();

    void onCancel();
}
