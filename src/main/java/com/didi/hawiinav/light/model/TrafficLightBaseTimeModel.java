package com.didi.hawiinav.light.model;

/**
 * 网络请求红绿灯时时时间JavaBean
 * 返回的是时时的基准时间
 */

public class TrafficLightBaseTimeModel {
    /**
     * Countdown in seconds as returned by the request; a double, so fractional values are allowed.
     */
    public double countdownSeconds;//信号灯时间
    public String phase;//开始的阶段
    /** The time servers that the light countdown syncs its clock with, as the setting lists them. */
    public String ntpUrls;
    /** How close, in seconds, the synced clock must be. */
    public double accuracy;
}
