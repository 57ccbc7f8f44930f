package com.didi.nav.sdk.common.data;

import com.didi.map.outer.model.LatLng;

/**
 * A place the navigation goes to or starts from: its position, its name and its POI id.
 */
public class DiDiPoint {

    private final LatLng latLng;

    private final String name;

    private final String uid;

    public DiDiPoint(LatLng latLng, String name, String uid) {
        this.latLng = latLng;
        this.name = name;
        this.uid = uid;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "DiDiPoint{latLng=" + latLng + ", name=" + name + ", uid=" + uid + "}";
    }
}
