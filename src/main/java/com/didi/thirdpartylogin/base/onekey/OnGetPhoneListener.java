package com.didi.thirdpartylogin.base.onekey;

/**
 * Hears how fetching the SIM's masked number ends; onGetScene says why it is fetched.
 */
public interface OnGetPhoneListener {

    void onGetPhoneSuccess(OneKeyPhoneModel model);

    void onGetPhoneFail(String msg);

    RequestOneKeyScene onGetScene();

    void onGetPhoneFinish();
}
