package com.didi.daijia.driver.component.gohome.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.Locale;

/**
 * A driver of the go-home (together) list as the server sends it: who, where he is heading, how
 * far away he is and how to call him. Field names are the response's JSON keys.
 */
@KeepClassMember
public class DriverDO {
    public long did;
    public String name;
    public String avatarUrl;
    public String phone;
    /** Where the driver is heading; empty means anywhere. */
    public String target;
    public String address;
    public double lat;
    public double lng;
    /** Distance to this driver, in metres. */
    public int distance;
    /** The place home the driver chose (the older version's team answer). */
    public String poiName;
    public double poiLat;
    public double poiLng;

    /** Under a kilometre in metres ("800m"), else in kilometres with one decimal ("1.5km"). */
    public String getDistanceText() {
        if (distance < 1000) {
            return distance + "m";
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000.0);
    }
}
