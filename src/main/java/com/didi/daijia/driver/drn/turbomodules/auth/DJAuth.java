/*
 * Exposes the account operations to JavaScript as the DJAuth native module, forwarding each call
 * to one AuthServiceImpl and wrapping each JS Callback in a DJCallback. Methods that start work
 * return true at once, meaning the request was handed on; the result reaches the JS success or
 * failure callback later. Getters return the service's value directly.
 */
package com.didi.daijia.driver.drn.turbomodules.auth;

import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.drn.codegen.djdriverbizdrn.NativeDJAuthSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

public class DJAuth extends NativeDJAuthSpec {
    /**
     * One service per module instance; the service's shared state lives in its static fields, so
     * every module shares it.
     */
    private final AuthService authService = new AuthServiceImpl();

    public DJAuth(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean changePassword(final Callback success, final Callback failure) {
        // getCurrentActivity may be null when no activity is in front; it is passed to the service
        // unchanged.
        authService.changePassword(getCurrentActivity(), new DJCallback() {
            @Override
            public Object call(Object... args) {
                // Both wrappers invoke the JS callback with no arguments, whatever the service
                // passed; a React Native Callback can only be invoked once.
                success.invoke();
                return null;
            }
        }, new DJCallback() {
            @Override
            public Object call(Object... args) {
                failure.invoke();
                return null;
            }
        });
        return true;
    }

    /**
     * 注销账号
     */
    @Override
    public boolean deleteAccount(final Callback success, final Callback failure) {
        // The service keeps this success wrapper until invokeDeleteAccountCallback fires it, so JS
        // hears of the deletion only then, possibly long after true was returned.
        authService.deleteAccount(getCurrentActivity(), new DJCallback() {
            @Override
            public Object call(Object... params) {
                success.invoke();
                return null;
            }
        }, new DJCallback() {
            @Override
            public Object call(Object... args) {
                failure.invoke();
                return null;
            }
        });
        return true;
    }

    /**
     * 获取uid2
     */
    @Override
    public String getDiDiUserId() {
        return authService.getDiDiUserId();
    }

    /**
     * 获取手机号
     */
    @Override
    public String getPhone() {
        return authService.getPhone();
    }

    /**
     * 获取token
     */
    @Override
    public String getToken() {
        return authService.getToken();
    }

    /**
     * 获取司机id
     */
    @Override
    public String getUserId() {
        return authService.getUserId();
    }

    /**
     * 是否登录
     */
    @Override
    public boolean isLogin() {
        return authService.isLogin();
    }

    /**
     * 是否支持一键登录
     */
    @Override
    public boolean isOneClickLoginReady() {
        return authService.isOneClickLoginReady();
    }

    /**
     * 登录
     */
    @Override
    public boolean login(final Callback success, final Callback failure) {
        authService.login2(new DJCallback() {
            @Override
            public Object call(Object... params) {
                // Expects the service to pass exactly one Map first; Arguments.makeNativeMap turns
                // it into a native map, so JS gets an object with token, userId, phone and
                // diDiUserId.
                Object[] successParams = new Object[]{Arguments.makeNativeMap((Map) params[0])};
                success.invoke(successParams);
                return null;
            }
        }, new DJCallback() {
            @Override
            public Object call(Object... params) {
                // The failure object carries errno and errMsg from the login failure.
                Object[] failureParams = new Object[]{Arguments.makeNativeMap((Map) params[0])};
                failure.invoke(failureParams);
                return null;
            }
        });
        return true;
    }

    /**
     * 退出登录
     */
    @Override
    public boolean logout(final Callback success, final Callback failure) {
        authService.logout2(new DJCallback() {
            @Override
            public Object call(Object... params) {
                // Arguments pass straight through; the service calls success with none, so JS gets
                // an empty call.
                success.invoke(params);
                return null;
            }
        }, new DJCallback() {
            @Override
            public Object call(Object... params) {
                failure.invoke(params);
                return null;
            }
        });
        return true;
    }

    /**
     * 打开变更手机号页面
     */
    @Override
    public boolean openChangePhonePage() {
        authService.openChangePhonePage();
        return true;
    }

    /**
     * 注册一键登录
     */
    @Override
    public boolean registerOneClickLogin() {
        // Unlike the other actions this returns the service's answer, which AuthServiceImpl always
        // makes true.
        return authService.registerOneClickLogin(getCurrentActivity());
    }
}
