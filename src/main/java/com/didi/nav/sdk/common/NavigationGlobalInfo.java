package com.didi.nav.sdk.common;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.sdk.driver.data.DriverInfoManager;
import com.didi.nav.sdk.driver.data.DriverInfoProvider;
import com.didi.navi.outer.navigation.NavigationGlobal;

@SuppressWarnings("unused")
public final class NavigationGlobalInfo {

    public static final NavigationGlobalInfo INSTANCE = new NavigationGlobalInfo();

    /**
     * sdk接入方的key
     */
    public String appKey = "";

    /**
     * 城市id
     */
    public String cityCode = "";

    /**
     * 司机id
     */
    public String driverId = "";

    /**
     * 订单号
     */
    public String orderNo = "";

    /**
     * 设备id
     */
    public String deviceId = "0";

    public String userId = "";

    /**
     * Unlike the other string fields, sessionId starts as null, not an empty string.
     */
    public String sessionId;

    public int sceneType = 5;

    /**
     * 导航引擎类型
     */
    public int naviType = 0;

    /**
     * Fields are public and unsynchronized, so writes through setters or directly carry no
     * ordering between threads.
     */
    public int routeIndex = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public static final int MODE_FOUR = 4;

    public static final int MODE_FIVE = 5;

    public static NavigationGlobalInfo getInstance() {
        return INSTANCE;
    }

    public static NavigationGlobalInfo getSharedInstance() {
        return getInstance();
    }

    public int getNaviType() {
        return naviType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * The host app's version name, as its provider tells it; empty while no provider is there.
     */
    public String getAppVersion() {
        SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        return provider == null || provider.getAppVersion() == null ? "" : provider.getAppVersion();
    }

    /**
     * The driver's phone and token as the self-driving map page hands them in from its provider.
     */
    public String phoneNum = "";
    public String token;

    /**
     * The signed-in driver's token, from the host's driver-info provider; without that provider,
     * the one the self-driving page handed in (null while neither is there).
     */
    public String getToken() {
        DriverInfoProvider provider = DriverInfoManager.getInstance().getProvider();
        return provider == null ? token : provider.getToken();
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The product the navigation asks for, as the self-driving infos hold it (0 without a host
     * provider).
     */
    public int getProductId() {
        return SelfDrivingInfos.getInstance().getProductId();
    }

    /**
     * The host's business line, as its provider tells it; 0 while no provider is there.
     */
    public int getBizType() {
        SelfDrivingProvider provider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        return provider == null ? 0 : provider.getBizType();
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Not stored here; a null tag is passed on as an empty string.
     */
    public void setNaviTag(String naviTag) {
        NavigationGlobal.setLogPath(naviTag == null ? "" : naviTag);
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Besides storing the value, this also passes cityCode to NavigationGlobal as the logger tag,
     * with null forwarded unchanged.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        NavigationGlobal.setLoggerTag(cityCode);
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
