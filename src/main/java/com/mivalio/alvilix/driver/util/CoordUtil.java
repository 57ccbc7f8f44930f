package com.mivalio.alvilix.driver.util;

import com.mivalio.android.map.model.LatLng;

/**
 * Checks of map coordinates.
 */
public class CoordUtil {

    /** A latitude and longitude within their ranges, and not the unset 0,0. */
    public static boolean isValidCoordinate(double lat, double lng) {
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat == 0 && lng == 0);
    }

    /** A point that is there and whose coordinate is valid. */
    public static boolean isValidLatLng(LatLng latLng) {
        return latLng != null && isValidCoordinate(latLng.lat, latLng.lng);
    }

    /** A location (or point) that is there and whose coordinate is valid. */
    public static boolean isValidLocation(com.mivalio.alvilix.driver.component.gaode.domain.KDLatLng location) {
        return location != null && isValidCoordinate(location.lat, location.lng);
    }
}
