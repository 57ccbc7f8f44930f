/*
 * Describes one traffic event on a route: its start and end points, its type and speed figures,
 * and a message. Two instances are equal when their eventId matches, whatever the other fields
 * hold.
 */
package com.didi.navi.core.model.car;

import com.didi.map.outer.model.LatLng;

public class RouteGuidanceTrafficStatus {
    public int coorEnd;
    public int coorStart;
    public int direction;
    public int level;
    public float averageSpeed = 0.0f;
    public int congestion;
    public int eventId;
    public int eventType;
    public int informType;
    public int length;
    public int speed;
    public int shapeType;
    /**
     * Both positions start at (0, 0) rather than null, so readers can use them before they are
     * filled.
     */
    public LatLng startPos = new LatLng(0.0d, 0.0d);
    public LatLng endPos = new LatLng(0.0d, 0.0d);
    public String msg;

    public boolean equals(Object o) {
        if (o == null || !(o instanceof RouteGuidanceTrafficStatus) || ((RouteGuidanceTrafficStatus) o).eventId != this.eventId) {
            return false;
        }
        return true;
    }

    public String toString() {
        return "eventId:" + this.eventId + ", eventType:" + this.eventType + ", informType:" + this.informType + ", shapeType:" + this.shapeType + ", speed:" + this.speed + ", coorStart:" + this.coorStart + ", coorEnd:" + this.coorEnd + ", msg:" + this.msg;
    }
}
