package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

/** What the host app asks of the login module's listeners; ServiceRegistry provides LoginFunctionApi. */
public interface ILoginFunctionApi {

    void addLoginListener(LoginListeners.LoginListener listener);

    void removeLoginListener(LoginListeners.LoginListener listener);

    void addLoginOutListener(LoginListeners.LoginOutListener listener);

    void removeLoginOutListener(LoginListeners.LoginOutListener listener);
}
