/*
 * Carries uid, token and phone for the address SDK and answers the SDK's user-info queries from
 * those fields. SDK login requests pass through toLogin to a LoginCallback that HMXISugService
 * installs to reach JS. The object is Serializable, but the callback is transient, so a
 * deserialized copy only logs login requests until the callback is set again.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

public class HMXISugUserInfo implements AddressManagerCallback, AddressGetUserInfoCallback, Serializable {

    /**
     * The signature matches toLogin, so the request can be forwarded with no conversion.
     */
    public interface LoginCallback {
        void toLogin(Context context, double lat, double lng, String s);
    }

    private String token;
    private String uid;
    private String phone;

    /**
     * Being transient, this is null after Java deserialization.
     */
    private transient LoginCallback loginCallback;

    public HMXISugUserInfo(){}

    /**
     * Note the argument order of uid, token, phone, which differs from the field declaration
     * order.
     */
    public HMXISugUserInfo(String uid, String token, String phone) {
        this.uid = uid;
        this.token = token;
        this.phone = phone;
    }

    /**
     * True only when all three fields are non-empty, and TextUtils.isEmpty treats null as empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(phone);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public boolean isLogined() {
        LogUtil.d("SUG", "isLogined()");
        return true;
    }

    @Override
    public void toLogin(Context context, double lat, double lng, String s) {
        LogUtil.d("SUG", "toLogin() s=" + s);
        if (loginCallback != null) {
            loginCallback.toLogin(context, lat, lng, s);
        }
    }
}
