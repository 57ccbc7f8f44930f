/*
 * Immutable distance, time and index of the destination ahead, read from a native guidance item. A
 * shared EMPTY instance stands for "no destination".
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class RouteGuidanceDestinationInfo {
    /**
     * Every field is -1; because the instance is shared, callers can compare it by reference.
     */
    public static final RouteGuidanceDestinationInfo EMPTY = new RouteGuidanceDestinationInfo(-1, -1, -1);
    public final int distance;
    public final int index;
    public final int time;

    public RouteGuidanceDestinationInfo(int index, int distance, int time) {
        this.index = index;
        this.distance = distance;
        this.time = time;
    }

    public static RouteGuidanceDestinationInfo fromSwig(RGDIInfo_t info) {

        // The index is the destination number; distance and time are measured from the vehicle to
        // the target.
        int index = info.getInfoDIDest().getDestNo();
        int distance = info.getDistanceOfVehicleToTarget();
        int time = info.getTimeOfVehicleToTarget();

        return new RouteGuidanceDestinationInfo(index, distance, time);
    }

    @Override
    public String toString() {
        return "[DestinationInfo: index=" + index + ", distance=" + distance + ", time=" + time + "]";
    }
}
