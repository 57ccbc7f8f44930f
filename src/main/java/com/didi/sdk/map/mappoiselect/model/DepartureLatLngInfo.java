/*
 * Holds a map coordinate together with a string naming its coordinate type, both set by the
 * constructor.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;

public class DepartureLatLngInfo {
    public LatLng latLng;
    public String coordinateType;

    public DepartureLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
