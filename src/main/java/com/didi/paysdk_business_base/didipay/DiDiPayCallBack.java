package com.didi.paysdk_business_base.didipay;

/**
 * Outcome of the DiDi Pay payment page opened through {@link DiDiPayInter#openPage}: paid,
 * failed, or cancelled by the user.
 */
public interface DiDiPayCallBack {

    void onSuccess();

    void onFailed();

    void onCancel();
}
