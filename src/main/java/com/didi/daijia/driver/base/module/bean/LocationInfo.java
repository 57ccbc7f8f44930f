/*
 * Plain data holder for one location fix: latitude, longitude, altitude, accuracy, bearing, speed,
 * fix type and provider, plus two timestamps and a flag for a mock provider.
 */
package com.didi.daijia.driver.base.module.bean;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class LocationInfo {
    /** 纬度 */
    public double lat;

    /** 经度 */
    public double lng;

    /** 海拔 */
    public double altitude;

    /** 精度 */
    public float accuracy;

    /** 方向 */
    public float bearing;

    /** 速度 */
    public float speed;

    /** 定位类型 */
    public int locationType;

    /** 定位提供者 */
    public String provider;

    public long time;
    public long localTime;
    public boolean fromMockProvider;
}
