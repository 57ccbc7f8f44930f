/*
 * Turns the location manager's last stored fix into a map LatLng, returning null when there is no
 * context or no fix. It also supplies a fixed fallback coordinate.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class LocationUtil {
    public static LatLng getLastKnownLatLng(Context context) {
        if (context == null) {
            return null;
        }
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        if (location == null) return null;

        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    //默认位置
    public static LatLng getDefaultLocation() {
        // Each call returns a new LatLng with latitude first and longitude second, so a caller may
        // keep or change it.
        return new LatLng(40.067439, 116.274998);
    }
}
