package com.didi.security.uuid;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class GpsInfo {

    public String getLocationInfo(Context context) {
        // A null context gives null, a failure gives an empty string, and no location gives an
        // empty string without throwing.
        if (context == null) {
            return null;
        }

        try {
            DIDILocationManager manager = DIDILocationManager.x(context);
            DIDILocation location = manager.a();
            StringBuilder sba = new StringBuilder();
            if (location != null) {
                double first = location.x();
                double second = location.u();
                double third = location.n();
                double fourth = location.o();
                double fifth = location.B();
                double sixth = location.m();
                long seventh = location.C();
                int flag = location.J();
                // The output is seven comma-separated numbers, then M or N, then an optional
                // suffix. For example, "a,b,c,d,e,f,g,M,x" with the suffix, or eight fields
                // without it.
                sba.append(first).append(",")
                        .append(second).append(",")
                        .append(third).append(",")
                        .append(fourth).append(",")
                        .append(fifth).append(",")
                        .append(sixth).append(",")
                        .append(seventh).append(",");
                // Only a positive flag gives M; zero or negative gives N.
                if (flag > 0) {
                    sba.append("M");
                } else {
                    sba.append("N");
                }

                String suffix = location.z();
                if (suffix != null) {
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
