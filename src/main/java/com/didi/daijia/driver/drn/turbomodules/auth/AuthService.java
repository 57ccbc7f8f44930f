/*
 * Contract for the account and login operations behind the auth native module; the asynchronous
 * operations report back through pairs of DJCallback, while the getters return values directly.
 */
package com.didi.daijia.driver.drn.turbomodules.auth;

import android.app.Activity;

import com.didi.alvilix.driver.drn.DJCallback;

public interface AuthService {

    void openChangePhonePage();

    void deleteAccount(Activity activity, DJCallback success, DJCallback failure);

    boolean isOneClickLoginReady();

    String getDiDiUserId();

    boolean registerOneClickLogin(Activity context);

    void changePassword(Activity activity, DJCallback success, DJCallback failure);

    void login2(DJCallback success, DJCallback failure);

    String getPhone();

    String getToken();

    String getUserId();

    void logout2(DJCallback success, DJCallback failure);

    boolean isLogin();
}
