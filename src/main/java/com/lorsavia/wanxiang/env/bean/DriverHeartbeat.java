/*
 * Holds one serializable position sample (time, coordinates, accuracy, speed, coordinate and biz
 * type fields) that is read only through getters; isValidPosition applies the static isValidLngLat
 * rule to the sample's own coordinates.
 */
package com.lorsavia.wanxiang.env.bean;

import java.io.Serializable;

public class DriverHeartbeat implements Serializable {


    private long timestamp;
    private double lng;
    private double lat;

    private double accuracy;
    private double speed;
    private int coordinate;
    private int bizType;


    public static boolean isValidLngLat(Double lng, Double lat) {
        if (lng == null) {
            return false;
        }
        // Longitude must lie in (0, 180], so 116.4 passes while 0.0 and any negative value such as
        // -73.9 fail.
        if (lng > 180 || lng <= 0) {
            return false;
        }

        if (lat == null) {
            return false;
        }

        // Latitude must likewise lie in (0, 90], so 39.9 passes while 0.0 and any negative
        // latitude fail.
        return !(lat > 90) && !(lat <= 0);
    }

    public boolean isValidPosition() {
        // The primitive fields are autoboxed here, so the null branches can never be taken on this
        // path.
        return isValidLngLat(this.lng, this.lat);
    }


    public double getAccuracy() {
        return accuracy;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
