package com.didi.map.outer.model.animation;

import com.didi.map.outer.model.LatLng;

/** Moves a marker to a target point; the start is where the marker stands when it starts. */
public class TranslateAnimation extends Animation {

    private LatLng latLngFrom;

    private final LatLng latLngTo;

    public TranslateAnimation(LatLng target) {
        this.latLngTo = target;
    }

    public LatLng getLatLngFrom() {
        return latLngFrom;
    }

    public void setLatLngFrom(LatLng from) {
        this.latLngFrom = from;
    }

    public LatLng getLatLngTo() {
        return latLngTo;
    }
}
