/*
 * Mutable record for the next intersection event. fillFromSwig overwrites part of its fields from
 * a native guidance item, clone copies it, and toString formats part of it for logs.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;

public class RouteGuidanceEventPoint implements Cloneable {
    public int distance;
    /** Seconds from the vehicle to the event's target, as the engine's destination item gives it. */
    public int timeToTarget;
    public int intersection;
    public String roadName;
    public String roadNameCopy;
    public int intersectionCopy;
    public String outRoadName;
    public String outRoadNameCopy;
    public int actionLength;
    public int connectLength;

    public int type;
    public int coorIndex;
    public int turnDirection;
    public int flag;

    public int totalDistanceLeft;
    public int userTag;
    public int extra;

    public void fillFromSwig(RGDIInfo_t eventPoint) {

        // Only the intersection part of the native item and its vehicle-to-target distance are
        // read.
        RGDIIntersection_t di = eventPoint.getInfoDIIntersection();

        // type is always set to 1 here. turnDirection, flag, totalDistanceLeft, userTag and extra
        // are left as they were, so a reused object keeps older values in those fields.
        this.type = 1;
        this.intersection = di.getIntersection();
        this.coorIndex = di.getTargetPos().getCoorIdx();

        // Both names are decoded with a 64 length argument.
        String roadName = RouteGuidanceJniWrapper.intArrayToString(di.getRoadName(), 64);
        String outRoadName = RouteGuidanceJniWrapper.intArrayToString(di.getOutRoadName(), 64);
        this.roadName = roadName;
        // Each Copy field receives the same value as its original at fill time.
        this.roadNameCopy = roadName;

        this.intersectionCopy = di.getIntersection();
        this.distance = eventPoint.getDistanceOfVehicleToTarget();
        this.outRoadName = outRoadName;
        this.outRoadNameCopy = outRoadName;

        this.actionLength = di.getActionLength();
        this.connectLength = di.getConnectLength();
    }

    @Override
    public RouteGuidanceEventPoint clone() throws CloneNotSupportedException {
        // A shallow copy; all fields are ints or Strings, and Strings cannot change, so the clone
        // shares no mutable state with the original.
        return (RouteGuidanceEventPoint) super.clone();
    }

    @Override
    public String toString() {
        return "RouteGuidanceEventPoint:"
                + "userTag:" + this.userTag
                + " arrowPicUrl:" + this.coorIndex
                + " intersection:" + this.intersection
                + " distance:" + this.distance
                + " type:" + this.type
                + " totalDistanceLeft:" + this.totalDistanceLeft;
    }
}
