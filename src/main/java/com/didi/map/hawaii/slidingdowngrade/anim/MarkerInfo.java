package com.didi.map.hawaii.slidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

/**
 * Where a car marker starts when its animator is bound: its drawing tag, position and rotation.
 */
public class MarkerInfo {
    public String id;
    public LatLng latLng;
    public float angle;
}
