/*
 * Builds the configuration for the foundation SDK from app and driver data held by LogicProxy and
 * DDLocationManager, chooses an endpoint by environment, and starts the SDK with the application.
 * Values such as device id, token, session, location, city and extra parameters are given as
 * lambdas over the static getters below, so each getter runs when the lambda is invoked rather
 * than once at init.
 */
package com.didi.alvilix.driver.base.support;

import android.app.Application;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.ph.foundation.sdk.FoundationConfig;
import com.didi.ph.foundation.sdk.FoundationSDK;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashMap;
import java.util.Map;

public class FoundationSdkHelper {
    /**
     * 初始化基础能力sdk
     */
    public static void initFoundationSdk(Application application) {
        FoundationConfig foundationConfig = new FoundationConfig.Builder().q(LogicProxy.getAppId()).u(LogicProxy.getAppVersion())
                .C(() -> getDeviceId()).D(() -> getUserToken())
                .B(() -> getSessionId())
                .x(() -> getLatitude()).z(() -> getLongitude())
                .A(() -> getCityCode())
                .r(() -> getAreaCode())
                .t(false, 0L).v(() -> getExtraParams()).p();
        //按环境设置apollo服务地址
        if (EnvProxy.isRelease() || EnvProxy.isPreRelease()) {
            Apollo.C("https://as.config-service.example/");
        } else {
            Apollo.C("https://as-osim.intra.config-service.example/");
        }
        FoundationSDK.d(application, foundationConfig);
    }


    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return LogicProxy.getDeviceId();
    }

    /**
     * 获取用户Token
     */
    public static String getUserToken() {
        return LogicProxy.getToken();
    }

    /**
     * 获取SessionId
     */
    public static String getSessionId() {
        return LogicProxy.getSessionId();
    }

    /**
     * 获取纬度
     */
    public static double getLatitude() {
        // Reads whatever location is current at the moment of the call.
        return DDLocationManager.getInstance().getCurrentLocation().lat;
    }

    /**
     * 获取经度
     */
    public static double getLongitude() {
        return DDLocationManager.getInstance().getCurrentLocation().lng;
    }

    /**
     * 获取cityId
     */
    public static int getCityCode() {
        return LogicProxy.getCityId();
    }

    /**
     * 获取cityId
     */
    public static int getAreaCode() {
        // Returns the city id, the same value as getCityCode.
        return LogicProxy.getCityId();
    }

    /**
     * 获取额外参数
     */
    public static Map getExtraParams() {
        // Every value is stored as a string; for example, a driver id of 42 becomes "42" under
        // djdid.
        Map extraParams = new HashMap();
        extraParams.put("djdid", String.valueOf(LogicProxy.getDriverId()));
        extraParams.put("djcity", String.valueOf(LogicProxy.getCityId()));
        extraParams.put("djidentity", String.valueOf(LogicProxy.getIdentity()));
        return extraParams;
    }

}
