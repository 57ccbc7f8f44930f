/*
 * A plain pair of integer start and end times, both zero until set.
 */
package com.didi.navi.core.model.car;

public class RouteGuidanceTrafficTime {
    public int endTime;
    public int startTime;
}
