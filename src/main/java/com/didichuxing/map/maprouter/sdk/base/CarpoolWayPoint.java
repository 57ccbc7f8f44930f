/*
 * Holds a carpool route point: a final position, type and name, plus mutable address, POI,
 * sequence and order details. Equality and hashing use only the coordinates rounded to six
 * decimals and the type, so points built by different constructors can be equal.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;

import java.util.Locale;

/**
 * 顺路接送拼单路径点
 */
public class CarpoolWayPoint {
    /**
     * 起点
     */
    public static final int TYPE_START   = 0;
    /**
     * 终点
     */
    public static final int TYPE_END     = 1;
    /**
     * 无效
     */
    public static final int TYPE_INVALID = -1;

    public final LatLng latLng;
    public final int    type;
    public final String name;

    public String address; // 地址
    public String poiId;
    public int sequence;
    public OrderPoint orderPoint;

    /**
     * Stores the given LatLng as is, whereas the shorter constructors below make their own LatLng.
     */
    public CarpoolWayPoint(String name, LatLng latLng, int type, String address, String poiId, int sequence, OrderPoint orderPoint) {
        this.name = name;
        this.latLng = latLng;
        this.type = type;
        this.address = address;
        this.poiId = poiId;
        this.sequence = sequence;
        this.orderPoint = orderPoint;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public OrderPoint getOrderPoint() {
        return orderPoint;
    }

    /**
     * Builds a new LatLng from the argument's coordinates, so this point keeps its own object; a
     * null argument throws NullPointerException.
     */
    public CarpoolWayPoint(LatLng latLng) {
        this.latLng = new LatLng(latLng.latitude, latLng.longitude);
        this.type = TYPE_START;
        this.name = "";
    }

    public CarpoolWayPoint(LatLng latLng, int type, String name) {
        this.latLng = new LatLng(latLng.latitude, latLng.longitude);
        this.type = type;
        this.name = name;
    }

    public CarpoolWayPoint(String name, LatLng latLng, int type, OrderPoint orderPoint) {
        this.name = name;
        this.latLng = latLng;
        this.type = type;
        this.orderPoint = orderPoint;
    }

    /**
     * Copies only position, type and name; address, poiId, sequence and orderPoint keep their
     * defaults of null and 0.
     */
    public CarpoolWayPoint(CarpoolWayPoint other) {
        this.latLng = new LatLng(other.getLatLng().latitude, other.getLatLng().longitude);
        this.type = other.getType();
        this.name = other.getName();
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (super.equals(o)) {
            return true;
        }
        if (o instanceof CarpoolWayPoint) {
            CarpoolWayPoint other = (CarpoolWayPoint) o;
            // Compares formatted strings: for example 39.9000001,116.3 and 39.9000004,116.3, both
            // of type 0, each become "39.900000,116.300000,0" and so are equal.
            return toString().equals(other.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Locale.CHINA keeps '.' as the decimal separator, so the string and its hash do not
        // change with the device locale; a null latLng makes this method, equals and hashCode
        // throw.
        return String.format(Locale.CHINA, "%.6f,%.6f,%d", latLng.latitude, latLng.longitude, type);
    }
}
