package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

/**
 * Immutable snapshot of a position matched onto a route; all fields are final and set once by the
 * constructor, so a changed match needs a new instance.
 */
public class NavMatchedRouteInfo {

    public final String routeId;
    public final String routeName;
    public final int segmentIndex;
    public final double distance;
    public final LatLng position;
    public final float speed;
    public final float accuracy;
    public final float offset;
    public final long timestamp;
    public final String roadName;
    public final String tag;

    /**
     * Stores every argument as given, with no null or range checks; position and strings may be
     * null.
     */
    public NavMatchedRouteInfo(String routeId, String routeName, int segmentIndex, double distance, LatLng position, float speed, float accuracy, float offset, long timestamp, String roadName, String tag) {
        this.routeId = routeId;
        this.routeName = routeName;
        this.segmentIndex = segmentIndex;
        this.distance = distance;
        this.position = position;
        this.speed = speed;
        this.accuracy = accuracy;
        this.offset = offset;
        this.timestamp = timestamp;
        this.roadName = roadName;
        this.tag = tag;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public float getSpeed() {
        return speed;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public double getDistance() {
        return distance;
    }

    public String getRoadName() {
        return roadName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * The matched link's id. Its one producer, the engine wrapper (RouteGuidanceJniWrapper), hands
     * the link id as the first argument, so it is read from that slot.
     */
    public String getLinkId() {
        return routeId;
    }

    /**
     * The car's heading on the match, in degrees; the engine wrapper hands it in the sixth slot.
     */
    public float getDirection() {
        return speed;
    }
}
