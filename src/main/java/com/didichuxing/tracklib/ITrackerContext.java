package com.didichuxing.tracklib;

/**
 * What the host app hands the safe-driving tracker when it starts it: the KOP key and secret of
 * its requests, and who is driving, for which business, where and in which coordinate system.
 */
public interface ITrackerContext {
    String getAppKey();

    String getAppSecret();

    AppSource getAppSource();

    Country getCountry();

    String getDriverId();

    GPSCoordinate getGPSCoordinate();

    String getOrderId();

    String getToken();

    int getBizType();

    int getDataSourceType();
}
