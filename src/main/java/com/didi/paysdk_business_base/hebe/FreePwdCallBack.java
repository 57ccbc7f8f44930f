package com.didi.paysdk_business_base.hebe;

/**
 * Outcome of the Hebe pay SDK's password-free payment setting page: set up, failed, or left by
 * the user.
 */
public interface FreePwdCallBack {

    void onSuccess();

    void onFailure();

    void onCancel();
}
