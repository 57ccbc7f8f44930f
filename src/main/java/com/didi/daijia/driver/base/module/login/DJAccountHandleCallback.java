package com.didi.daijia.driver.base.module.login;

/** The end of an account flow (password change): done, or left by the user. */
public interface DJAccountHandleCallback {
    void onSuccess();

    void onCancel();
}
