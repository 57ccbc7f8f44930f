/*
 * Serializable camera state: target point, zoom, bearing, tilt and an isAbroad flag.
 */
package com.didi.ph.amp.model;

import java.io.Serializable;

public class DDCameraPosition implements Serializable{
    public DDLatLng target;
    public float zoom;
    public float bearing;
    public float tilt;
    public boolean isAbroad;
}
