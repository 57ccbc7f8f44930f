/*
 * Holds a latitude/longitude pair in public fields and converts between it and the map library's
 * LatLng, either one point at a time or as whole lists.
 */
package com.didi.hummerx.internal.didimap.core;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 位置类。
 */
public class Location implements Serializable {

    public double lng;
    public double lat;

    public Location() {
    }

    /**
     * Latitude comes first, then longitude, which is the same order toLatLng passes to LatLng.
     */
    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * MA 对象转 [Location]对象（自动做非空处理）。
     * @param latLng MA 对象。
     * @return [Location]对象。
     */
    public static Location valueOf(LatLng latLng) {
        if (latLng != null) {
            return new Location(latLng.latitude, latLng.longitude);
        } else {
            // A null LatLng gives a Location with lat and lng both 0.0, the default double values,
            // instead of null.
            return new Location();
        }
    }

    /**
     * 转 MA 点。
     * @return MA 点。
     */
    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * 转 MA 点列表（用于多边型、线段）。
     * @param points [JS-Location]点列表。
     * @return MA 点列表。
     */
    public static List<LatLng> toLatLng(List<Location> points) {
        List<LatLng> pointList = new ArrayList<>();
        // Always returns a list, which is empty for null input; null elements are skipped, so
        // three points with one null give two LatLngs.
        if (points != null) {
            for (Location p : points) {
                if (p != null) {
                    pointList.add(new LatLng(p.lat, p.lng));
                }
            }
        }
        return pointList;
    }

    @NonNull
    @Override
    public String toString() {
        return "Location{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
