/*
 * Formats the location SDK's last known fix as a comma-separated string. It returns null for a
 * null context and an empty string if anything throws.
 */
package com.didi.security.uuid;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class GpsInfo {

    /**
     * Fields come out in this order: longitude, latitude, altitude, bearing, speed, accuracy,
     * time, a mock flag and then the provider when one is present.
     */
    public String getLocationInfo(Context context) {
        if (context == null) {
            return null;
        }

        try {
            DIDILocationManager manager = DIDILocationManager.getInstance(context);
            DIDILocation location = manager.getLastLocation();
            // Stays empty when there is no last location, so the caller gets "" rather than null
            // in that case.
            StringBuilder sba = new StringBuilder();
            if (location != null) {
                double first = location.getLongitude();
                double second = location.getLatitude();
                double third = location.getAltitude();
                double fourth = location.getBearing();
                double fifth = location.getSpeed();
                double sixth = location.getAccuracy();
                long seventh = location.getTime();
                int flag = location.isFromMockProvider() ? 1 : 0;
                // A fix without mock data might give "116.3,39.9,50.0,90.0,0.0,10.0,12345,N,gps".
                sba.append(first).append(",")
                        .append(second).append(",")
                        .append(third).append(",")
                        .append(fourth).append(",")
                        .append(fifth).append(",")
                        .append(sixth).append(",")
                        .append(seventh).append(",");
                // M marks a fix reported as coming from a mock provider, and N marks any other
                // fix.
                if (flag > 0) {
                    sba.append("M");
                } else {
                    sba.append("N");
                }

                String suffix = location.getProvider();
                if (suffix != null) {
                    // The provider is appended only when it is non-null, so a result has eight or
                    // nine fields.
                    sba.append(",").append(suffix);
                }

            }
            return sba.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

}
