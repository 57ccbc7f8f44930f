package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 自驾需要的上层信息，强依赖
 *
 */
@ServiceProviderInterface
public interface SelfDrivingProvider {
    /**
     * 返回产品线 appType
     */
    int getAppType();

    /**
     * 返回业务线 bizType
     *
     * @return bizType
     */
    int getBizType();

    /**
     * 返回定位城市 cityId
     */
    String getCityId();

    /**
     * 获取用户登录手机
     *
     * @return 用户登录手机
     */
    String getPhoneNumber();

    /**
     * 获取用户名字
     *
     * @return 用户名字
     */
    String getUserName();

    /**
     * 获取Token
     * @return token
     */
    String getToken();

    /**
     * 显示登录 UI
     */
    void showLogin();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 获取司机 userID
     * @return sid
     */
    String getUserId();

    /**
     * 获取版本名称
     * @return name
     */
    String getAppVersion();
}
