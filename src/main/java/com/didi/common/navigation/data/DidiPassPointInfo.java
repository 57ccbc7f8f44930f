/*
 * Mutable record of one stop on an order's route: its order, whom the stop belongs to, whether it
 * is a start, pass or end point, its coordinates and an optional fence. Coordinates are held
 * twice, as raw lat/lng doubles and as a LatLng, and no setter keeps the two in step. equals and
 * hashCode cover every field, so two instances that differ only in latLng are unequal even when
 * lat and lng match.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.Objects;

public class DidiPassPointInfo {

    /**
     * Sentinel for circleIndex meaning no fence is linked; the constructor starts every instance
     * with it.
     */
    public final static int NO_CIRCLE = -1;
    public final static int POINT_TYPE_START = 0; //起点
    public final static int POINT_TYPE_PASS = 1;//经停点
    public final static int POINT_TYPE_END = 2;//终点

    public final static int OD_TYPE_DRIVER = 0; //经停点为司机
    public final static int OD_TYPE_PASSENGER = 1; //经停点为乘客
    public final static int OD_TYPE_OTHER = 2; // 经停点为其他类别

    public long orderId;
    /**
     * Holds one of the OD_TYPE_ constants; nothing validates it, so any int is accepted.
     */
    public int odType;
    public int pointType; // 0 代表起点，1经停点，2 终点
    public double lat; // 经纬度 lat
    public double lng; //..lng
    public int circleIndex; // 对应的围栏索引，-1，代表无对应围栏
    public float circleRadius; // 对应的围栏半径
    public String pointAddressName;
    public LatLng latLng;

    /**
     * Without this, a new point would report fence index 0 and look linked to the first fence;
     * starting at -1 keeps it unlinked until setCircleIndex is called.
     */
    public DidiPassPointInfo() {
        this.circleIndex = NO_CIRCLE;
        this.circleRadius = 0f;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getCircleIndex() {
        return circleIndex;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOdType() {
        return odType;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPointAddressName() {
        return pointAddressName;
    }

    public int getPointType() {
        return pointType;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setCircleIndex(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPointAddressName(String pointAddressName) {
        this.pointAddressName = pointAddressName;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    @Override
    public String toString() {
        // Omits latLng, so two entries can print identically yet still be unequal.
        return "DidiPassPointInfo{" +
                "orderId=" + orderId +
                ", odType=" + odType +
                ", pointType=" + pointType +
                ", lat=" + lat +
                ", lng=" + lng +
                ", circleIndex=" + circleIndex +
                ", circleRadius=" + circleRadius +
                ", pointAddressName='" + pointAddressName + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DidiPassPointInfo that = (DidiPassPointInfo) o;
        // Doubles and floats are compared with compare rather than ==, so NaN equals NaN while 0.0
        // and -0.0 differ.
        return orderId == that.orderId &&
                odType == that.odType &&
                pointType == that.pointType &&
                Double.compare(that.lat, lat) == 0 &&
                Double.compare(that.lng, lng) == 0 &&
                circleIndex == that.circleIndex &&
                Float.compare(that.circleRadius, circleRadius) == 0 &&
                Objects.equals(pointAddressName, that.pointAddressName) &&
                Objects.equals(latLng, that.latLng);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals checks, so equal objects get equal hashes;
        // changing any field after the object is stored in a HashSet or used as a HashMap key
        // makes the entry unreachable.
        return Objects.hash(orderId, odType, pointType, lat, lng, circleIndex, circleRadius, pointAddressName, latLng);
    }

}
