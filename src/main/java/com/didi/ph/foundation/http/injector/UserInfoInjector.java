package com.didi.ph.foundation.http.injector;

/**
 * 用户信息注入
 */
public interface UserInfoInjector {

    /**
     * 获取用户Id
     */
    long getUserId();

    /**
     * 获取用户身份
     */
    int getUserRole();

    /**
     * 获取登录Token
     */
    String getToken();
}
