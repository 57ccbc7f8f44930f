package com.didi.unifylogin.api;

/** What the host app reads of the signed-in session; ServiceRegistry provides LoginStoreApi. */
public interface ILoginStoreApi {

    boolean isLoginNow();

    String getToken();

    String getUid();

    long getLongUid();

    String getPhone();

    int getRole();

    String getCountryCode();

    String getHideEmail();

    boolean isNewUser();
}
