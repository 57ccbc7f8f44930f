package com.didi.sdk.data;

/**
 * 用户信息接口
 */
public interface UserDataGenerator {

    /**
     * 是否已登录
     */
    public boolean isLogin();

    /**
     * 获取手机号
     */
    public String getPhone();

    /**
     * 获取TOKEN
     */
    public String getToken();

    /**
     * 获取用户ID
     */
    public String getUid();
}
