package com.didi.unifylogin.api;

import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * What the host app gives {@link OneLoginFacade#init}: its app id at the sign-in service and the
 * listeners the login module calls back.
 */
public class LoginInitParam {
    public int appId;
    public int defCountryId = LoginCountryEnum.CHAIN.getCountryId();
    public LoginNetModeListener netModeListener;
    public LoginListeners.WebViewListener webViewListener;
    public LoginListeners.LocationListener locationListener;
    public LogListener logListener;

    public LoginInitParam(int appId) {
        this.appId = appId;
    }
}
