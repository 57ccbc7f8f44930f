package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

/** The session as ILoginStoreApi gives it: read from LoginStore at each call. */
public class LoginStoreApi implements ILoginStoreApi {

    @Override
    public boolean isLoginNow() {
        return LoginStore.getInstance().isLoginNow();
    }

    @Override
    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String getUid() {
        return LoginStore.getInstance().getUid();
    }

    @Override
    public long getLongUid() {
        return LoginStore.getInstance().getLongUid();
    }

    @Override
    public String getPhone() {
        return LoginStore.getInstance().getPhone();
    }

    @Override
    public int getRole() {
        return LoginStore.getInstance().getRole();
    }

    @Override
    public String getCountryCode() {
        return LoginStore.getInstance().getCountryCode();
    }

    @Override
    public String getHideEmail() {
        return LoginStore.getInstance().getHideEmail();
    }

    @Override
    public boolean isNewUser() {
        return LoginStore.getInstance().isNewUser();
    }
}
