/*
 * Reports whether the device can get a location at all: true if either the GPS or the network
 * provider is enabled, false when both are off or the lookup throws.
 */
package com.didi.hawiinav.common.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {
    public static final String GPS_WARNING_TEXT = "手机GPS信号弱，请谨慎驾驶";

    public static final boolean isLocationEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gpsEnabled && !networkEnabled) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
