/*
 * Identity, token, platform and location that the host supplies to the SDK; when none is set, a
 * placeholder with empty values is used.
 */
package com.didichuxing.kongming.emergency;

import com.amap.api.location.AMapLocation;

public interface IUserInfoDelegate {

    /**
     * 上报appid
     */
    int getAppId();

    /**
     * 上报token
     */
    String getToken();

    /**
     * 上报司机id
     */
    String getDriverId();

    /**
     * 上报uid
     */
    String getUid();

    /**
     * 移动端位置
     */
    AMapLocation getLocation();

    /**
     * 上报平台
     */
    int getPlatform();

}
