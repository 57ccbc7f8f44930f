package com.didi.nav.sdk.driver.collect.uploader;

/**
 * Supplies the per-record fields of a navigation trace item; every value is read through a getter,
 * so implementations decide freshness.
 */
public interface INaviItemInfoProvider {
    /**
     * get version
     *
     * @return version
     */
    String getVersion();

    /**
     * get userid
     *
     * @return userid
     */
    String getUserId();

    /**
     * get travelid
     *
     * @return travelid
     */
    String getTravelId();

    /**
     * get pathid
     *
     * @return pathid
     */
    String getPathId();

    /**
     * get time
     *
     * @return time
     */
    long getTime();

    /**
     * get status
     *
     * @return status
     */
    int getStatus();

    /**
     * get accuracy
     *
     * @return accuracy
     */
    double getAccuracy();

    /**
     * get speed
     *
     * @return speed
     */
    double getSpeed();

    /**
     * get duration
     *
     * @return duration
     */
    long getDuration();
}
