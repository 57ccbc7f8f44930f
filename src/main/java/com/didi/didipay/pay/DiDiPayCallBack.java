package com.didi.didipay.pay;

/**
 * Outcome of the DiDi Pay payment flow started by {@link DiDiPaySDK#pay}: paid, failed, or
 * cancelled by the user.
 */
public interface DiDiPayCallBack {

    void onSuccess();

    void onFailed();

    void onCancel();
}
