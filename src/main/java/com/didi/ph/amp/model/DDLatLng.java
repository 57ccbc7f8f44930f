/*
 * Serializable latitude/longitude pair, with a constructor that reads both values from a Parcel.
 */
package com.didi.ph.amp.model;

import android.os.Parcel;

import java.io.Serializable;

public class DDLatLng implements Serializable {
    public double lat;
    public double lng;

    public DDLatLng() {

    }

    public DDLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads lat first and then lng, so the writer must put two doubles in that same order; this
     * class has no matching write method of its own.
     */
    public DDLatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public String toString() {
        return "DDLatLng{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
