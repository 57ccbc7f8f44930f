package com.didi.vdr.entity;

/**
 * One shape point of the route the navigation engine follows, as it hands the route to fused
 * location: longitude and latitude in the engine's integer units, and the point's index along the
 * route's shape.
 */
public class GeoPoint {
    public int lng;
    public int lat;
    public int coorIndex;
    /** Set on a tunnel's points: 1 where the tunnel ends, else 0. */
    public short flag;
    /** The speed limit in the tunnel, km/h. */
    public int tunnelLimitSpeed;

    public GeoPoint(int lng, int lat, int coorIndex) {
        this.lng = lng;
        this.lat = lat;
        this.coorIndex = coorIndex;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public void setTunnelLimitSpeed(int tunnelLimitSpeed) {
        this.tunnelLimitSpeed = tunnelLimitSpeed;
    }
}
