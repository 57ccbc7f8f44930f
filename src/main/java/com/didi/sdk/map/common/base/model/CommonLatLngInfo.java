/*
 * Pairs a map point with a string naming the coordinate system it is expressed in.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

public class CommonLatLngInfo {

    public LatLng latLng;

    public String coordinateType;

    public CommonLatLngInfo(LatLng latLng, String type) {
        this.latLng = latLng;
        this.coordinateType = type;
    }
}
