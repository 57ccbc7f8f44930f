/*
 * Supplies the tracking library with fixed integration settings and the live identity it asks for.
 * Credentials come as a pair chosen by the environment check. Driver id, order id and token are
 * read from LogicProxy on every call, so they follow the current login and order instead of values
 * captured at construction.
 */
package com.didi.alvilix.driver.module.safedrive;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didichuxing.tracklib.AppSource;
import com.didichuxing.tracklib.Country;
import com.didichuxing.tracklib.GPSCoordinate;
import com.didichuxing.tracklib.ITrackerContext;

/**
 * ITrackerContext 是在SDK初始化的时候, 需要提供的集成上下文信息的类
 */
class TrackerContextImpl implements ITrackerContext {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String ALT_APP_KEY = "YOUR_ALT_APP_KEY";
    public static final String ALT_APP_SECRET = "YOUR_ALT_APP_SECRET";

    public static final int DATA_SOURCE_TYPE = 1;
    public static final int BIZ_TYPE = 261;

    public TrackerContextImpl() {
    }

    @Override
    public String getAppKey() {
        // Both credential getters test the same condition, so key and secret always come from the
        // same pair. Online and dev environments get the ALT pair, and every other environment
        // gets the primary one.
        if (EnvProxy.isOnlineEnv() || EnvProxy.isDevEnv()) {
            return ALT_APP_KEY;
        }
        return APP_KEY;
    }

    @Override
    public String getAppSecret() {
        if (EnvProxy.isOnlineEnv() || EnvProxy.isDevEnv()) {
            return ALT_APP_SECRET;
        }
        return APP_SECRET;
    }

    @Override
    public AppSource getAppSource() {
        return AppSource.DIDI_DESIGNATED_DRIVER;
    }

    @Override
    public Country getCountry() {
        return Country.CHINA;
    }

    @Override
    public String getDriverId() {
        // String.valueOf turns the numeric id into text, so an id of 0 is passed on as "0" rather
        // than null.
        return String.valueOf(LogicProxy.getUserId());
    }

    @Override
    public GPSCoordinate getGPSCoordinate() {
        return GPSCoordinate.GCJ02;
    }

    @Override
    public String getOrderId() {
        return String.valueOf(LogicProxy.getOrderId2());
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    @Override
    public int getBizType() {
        return BIZ_TYPE;
    }

    @Override
    public int getDataSourceType() {
        return DATA_SOURCE_TYPE;
    }

}
