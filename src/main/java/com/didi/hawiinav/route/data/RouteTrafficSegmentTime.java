/*
 * Holds a start and an end time, both zero until assigned.
 */
package com.didi.hawiinav.route.data;

public class RouteTrafficSegmentTime {
    public int endTime;
    public int startTime;

    public RouteTrafficSegmentTime() {
        this.startTime = 0;
        this.endTime = 0;
    }
}
