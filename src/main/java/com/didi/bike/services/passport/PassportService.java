/*
 * Service for phone-number login by verification code, password or one-login, for phone binding
 * and token refresh, and for storing and reading the token, uid and phone, plus logout and phone
 * validation. Methods that take a Callback report their result through it.
 */
package com.didi.bike.services.passport;

import com.didi.bike.services.Service;

public interface PassportService extends Service{

    void setParamProxy(PassportParamProxy proxy);

    void setTokenExpireTime(long timestamp);

    /**
     * Callback is used as a raw type, so these signatures do not fix the type of response passed
     * to onSuccess.
     */
    void sendVerifyCode(String phoneNumber, Callback callback);

    void loginByCode(String phoneNumber, int captchaId, Callback callback);

    void loginWithPassword(String phoneNumber, String password, Callback callback);

    void bindPhone(String phoneNumber, Callback callback);

    void loginByPhone(String oneLogin, String phone, int appId, Callback callback);

    void refreshToken(Callback callback);

    void saveToken(String token);

    String getToken();

    void saveUid(String uid);

    String getUid();

    void savePhone(String phone);

    String getPhone();

    String getName();

    void logout();

    boolean isValidPhone(String phone);
}
