package com.didi.daijia.driver.base.module.login;

/** The end of a sign-in flow: the session's ticket, or why there is none. */
public interface DJLoginCallback {
    void onSuccess(String token);

    void onFailure(int errorCode, String errorMsg);
}
