/*
 * Carries out the account operations by delegating to LoginManager, LogicProxy and the one-key
 * login helpers. Login, logout and password change are posted to the UI thread and answer later
 * through their DJCallback arguments, so the caller returns before any result exists. Two static
 * fields hold process-wide state: a flag that makes one-key registration run once, and the success
 * callback of account deletion, which waits until invokeDeleteAccountCallback is called.
 */
package com.didi.daijia.driver.drn.turbomodules.auth;

import android.app.Activity;
import android.content.Intent;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.module.login.DJAccountHandleCallback;
import com.didi.daijia.driver.base.module.login.DJLoginCallback;
import com.didi.daijia.driver.base.module.login.DJLogoutCallback;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.alvilix.driver.web.DJWebFusionAct;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;

import java.util.HashMap;
import java.util.Map;

public class AuthServiceImpl implements AuthService {

    /**
     * Set once registration has run, so later registerOneClickLogin calls skip it; volatile so
     * other threads see the change.
     */
    public static volatile boolean oneKeyLoginRegistered = false;
    /**
     * Success callback of the latest deleteAccount call; a newer call replaces one that has not
     * fired yet.
     */
    public static volatile DJCallback deleteAccountCallback = null;

    /**
     * Fires the stored callback at most once: it is cleared right after the call, so a second
     * invocation does nothing until deleteAccount stores another.
     */
    public static void invokeDeleteAccountCallback() {
        if (deleteAccountCallback != null) {
            deleteAccountCallback.call();
            deleteAccountCallback = null;
        }
    }

    @Override
    public void openChangePhonePage() {
        // 空实现
    }

    @Override
    public void deleteAccount(Activity activity, final DJCallback success, final DJCallback failure) {

        // Stored here and fired later by invokeDeleteAccountCallback, not by this method.
        deleteAccountCallback = success;

        // The top activity only serves as the Context for the Intent's target class; the activity
        // passed in is the one that starts it.
        Activity gundamActivity = ActivityMaintenance.getInstance().getTopActivity();

        // A null or finishing activity opens nothing and the method returns quietly.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("URL", "https://page.driver-service.example/common/account-delete-prd/index.html#/tip?bridgeType=bridgeFusion");
            intent.setClass(gundamActivity, DJWebFusionAct.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean isOneClickLoginReady() {
        return OneKeyLoginHelper.isSupportOneKeyLogin();
    }

    @Override
    public String getDiDiUserId() {
        return String.valueOf(LogicProxy.getUid2());
    }

    @Override
    public boolean registerOneClickLogin(Activity context) {
        // Registration runs only once per process; whether or not it runs, the method returns
        // true.
        if (!oneKeyLoginRegistered) {
            // The third argument is the negation of LoginManager.isLoginNow(), read only at the
            // first registration.
            OneKeyAliLoginHelper mOneKeyLoginHelper = new OneKeyAliLoginHelper(
                    BaseApplication.getApplication(),
                    "hUxG5E3rTsuWxTytwI3JBcvqTphalA+6XVJx13YucIbhfBtekwBFVeU3ZY3qM/JKecDePKBvVlsPwD9wzomAlGB6KunEFCl7nxOXvmj4MN/xoX4WOFTJe3zu3mDS5DBS+J/X+5tvGmf8MiqAP6USuYr/mMiIY/68dbXJcgeYRualYn32aKMT+2uUcD3YF+x3CQ7CIYpZnurCXKk1qR3Bxfz1rqkVVDrIrSICYTxVNFgSKGo1y45w6vQklJEEpVxqUnHIYZRbi5JbnBuECSoEKfrJTSZi15exlfOHJkt3nOjW1CnDzujIoA==",
                    !LoginManager.isLoginNow()
            );
            // The same helper is added both as a third-party login and as the one-key login.
            ThirdPartyLoginManager.addThirdPartyLogin(mOneKeyLoginHelper);
            ThirdPartyLoginManager.setOneKeyLogin(mOneKeyLoginHelper);
            // Set only after both registrations return, so an exception above leaves the flag
            // false and a later call tries again.
            oneKeyLoginRegistered = true;
        }
        return true;
    }

    @Override
    public void changePassword(final Activity activity, final DJCallback success, final DJCallback cancel) {
        // Posted to the UI thread; the method returns at once and the outcome comes through one of
        // the callbacks, either of which may be null.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().changePsw(activity, new DJAccountHandleCallback() {
                    @Override
                    public void onCancel() {
                        if (cancel != null) {
                            cancel.call();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (success != null) {
                            success.call();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void login2(final DJCallback success, final DJCallback failure) {
        // On success the callback gets one map with token, userId, phone and diDiUserId; on
        // failure one map with errno and errMsg. DJAuth.login reads exactly params[0] as that map.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().login(new DJLoginCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (failure != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("errno", errorCode);
                            params.put("errMsg", errorMsg);
                            failure.call(params);
                        }
                    }

                    @Override
                    public void onSuccess(String token) {
                        if (success != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("token", token);
                            params.put("userId", LogicProxy.getUserId());
                            params.put("phone", LogicProxy.getPhone());
                            // Here diDiUserId is the raw getUid2 value, while getDiDiUserId
                            // returns it passed through String.valueOf.
                            params.put("diDiUserId", LogicProxy.getUid2());
                            success.call(params);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getPhone() {
        return LogicProxy.getPhone();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    @Override
    public String getUserId() {
        return String.valueOf(LogicProxy.getUserId());
    }

    @Override
    public void logout2(final DJCallback success, final DJCallback failure) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is called with no arguments once the logout callback reports success.
                LoginManager.getInstance().logout(new DJLogoutCallback() {
                    @Override
                    public void onSuccess() {
                        if (success != null) {
                            success.call();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isLogin() {
        return LogicProxy.isUserLoggedIn();
    }
}
