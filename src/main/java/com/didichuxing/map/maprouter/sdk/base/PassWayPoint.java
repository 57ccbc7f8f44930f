package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;

/**
 * A point the driver passes on the way to an order's end (a way point the passenger added): its
 * name, its POI id, the flag of how the passenger chose it, where it is, and its place in the
 * route's order of points.
 */
public class PassWayPoint {
    public final String name;
    public final String uid;
    public final String chooseFlag;
    public final LatLng latLng;
    /** The place in the route's points; it moves as points are added. */
    public final int position;
    /**
     * The order the point belongs to, its kind and whether it was passed, which the route
     * request sends with it; the pages that build points from a hummer contract know none of them.
     */
    public String orderId;
    public int pointType;
    public int pointStatus;

    public PassWayPoint(String name, String uid, String chooseFlag, LatLng latLng, int position) {
        this.name = name;
        this.uid = uid;
        this.chooseFlag = chooseFlag;
        this.latLng = latLng;
        this.position = position;
    }

    @Override
    public String toString() {
        return "PassWayPoint{name=" + name + ", uid=" + uid + ", latLng=" + latLng + ", position=" + position + "}";
    }
}
