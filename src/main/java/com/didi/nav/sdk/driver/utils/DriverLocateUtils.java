/*
 * Checks whether coordinates from three location types are usable, and converts a DIDILocation
 * into a GpsLocation. Each isValid method rejects null and then delegates to isValidCoordinate, so
 * all of them share one range rule. isLocationAccurate separately compares accuracy with a fixed
 * limit.
 */
package com.didi.nav.sdk.driver.utils;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class DriverLocateUtils {

    /**
     * The bounds are inclusive, so (90, 180) passes. A latitude or longitude that Utils.isZero
     * accepts fails as well, whichever of the two it is.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        if (Utils.isZero(latitude) || Utils.isZero(longitude) || longitude > 180
                || latitude > 90 || longitude < -180 || latitude < -90) {
            return false;
        }
        return true;
    }

    /**
     * 检查经纬度是否有效
     */
    public static boolean isValidLatLng(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        return isValidCoordinate(latLng.latitude, latLng.longitude);
    }

    /** A fix is taken as too rough beyond this many metres of accuracy (chosen here). */
    public static final float MAX_ACCURACY_METERS = 200f;

    /**
     * Whether a fix's accuracy is good enough to show it; an unknown accuracy (negative) is not
     * held against it.
     */
    public static boolean isLocationAccurate(GpsLocation gpsLocation) {
        // Example: accuracy 150 or -1 passes, 200 passes at the bound, and 200.5 fails.
        return gpsLocation != null && gpsLocation.accuracy <= MAX_ACCURACY_METERS;
    }

    /**
     * 检查经纬度是否有效
     */
    public static boolean isValidGpsLocation(GpsLocation gpsLocation) {
        if (gpsLocation == null) {
            return false;
        }
        return isValidCoordinate(gpsLocation.lat, gpsLocation.lng);
    }

    /**
     * 检查经纬度是否有效
     */
    public static boolean isValidDidiLocation(DIDILocation didiLocation) {
        if (didiLocation == null) {
            return false;
        }
        return isValidCoordinate(didiLocation.getLatitude(), didiLocation.getLongitude());
    }

    /**
     * Copies field by field into a new object, and null in gives null. The pixel code is cast to
     * int, so a value with a fraction or outside int range does not survive unchanged.
     */
    public static GpsLocation toGpsLocation(DIDILocation location) {
        if (location == null) {
            return null;
        }
        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.speed = location.getSpeed();
        gpsLocation.provider = location.getProvider();
        gpsLocation.pixelCode = (int) location.getPixelCode();
        gpsLocation.accuracy = location.getAccuracy();
        gpsLocation.time = location.getTime();
        gpsLocation.lat = location.getLatitude();
        gpsLocation.lng = location.getLongitude();
        gpsLocation.bearing = location.getBearing();
        gpsLocation.altitude = location.getAltitude();
        return gpsLocation;
    }
}
