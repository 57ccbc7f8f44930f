package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;

/** Sign-in and sign-out listeners of the host app. */
public class LoginFunctionApi implements ILoginFunctionApi {

    @Override
    public void addLoginListener(LoginListeners.LoginListener listener) {
        if (listener != null && !ListenerManager.getLoginListeners().contains(listener)) {
            ListenerManager.getLoginListeners().add(listener);
        }
    }

    @Override
    public void removeLoginListener(LoginListeners.LoginListener listener) {
        ListenerManager.getLoginListeners().remove(listener);
    }

    @Override
    public void addLoginOutListener(LoginListeners.LoginOutListener listener) {
        if (listener != null && !ListenerManager.getLoginOutListeners().contains(listener)) {
            ListenerManager.getLoginOutListeners().add(listener);
        }
    }

    @Override
    public void removeLoginOutListener(LoginListeners.LoginOutListener listener) {
        ListenerManager.getLoginOutListeners().remove(listener);
    }
}
