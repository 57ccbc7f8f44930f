package com.didi.daijia.driver.base.module.login;

/** Heard once the session is gone. */
public interface DJLogoutCallback {
    void onSuccess();
}
