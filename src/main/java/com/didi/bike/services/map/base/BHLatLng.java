package com.didi.bike.services.map.base;

import java.io.Serializable;

/** A point on the bike map. */
public class BHLatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public BHLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
