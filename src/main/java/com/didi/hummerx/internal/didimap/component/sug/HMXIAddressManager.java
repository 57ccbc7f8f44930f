/*
 * Forwards login requests from the poibase address SDK to a caller-supplied LoginCallback and
 * always reports the user as not logged in.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import android.content.Context;

import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

public class HMXIAddressManager implements AddressManagerCallback, Serializable {

    public interface LoginCallback {

        void toLogin(Context context, double latitude, double longitude, String s);
    }

    /**
     * Transient, so a deserialized manager has no callback and toLogin only logs until
     * setLoginCallback is called again.
     */
    private transient LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void toLogin(Context context, double latitude, double longitude, String s) {
        LogUtil.d("SUG", "toLogin() s=" + s);
        if (loginCallback != null) {
            loginCallback.toLogin(context, latitude, longitude, s);
        }
    }

    @Override
    public boolean isLogined() {
        return false;
    }


}
