package com.didi.map.sug.business.data;

/**
 * 司机信息: who asks the address search, sent with each request. lat and lng (0 when unknown)
 * stand in for the device's location when it has none; callerId names the calling business
 * (the authorised elderly-passenger order has its own), and oldManSignKey is that order's key.
 */
public class SugDriverInfo {

    public String token;

    public long driverId;

    public String callerId;

    public double lat;

    public double lng;

    public String oldManSignKey;
}
