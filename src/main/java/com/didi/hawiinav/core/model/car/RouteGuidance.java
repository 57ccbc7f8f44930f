/*
 * Groups four guidance parts, each created when the object is built, so none of them is ever null
 * at first.
 */
package com.didi.hawiinav.core.model.car;

public class RouteGuidance {
    public RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
    public RouteGuidanceEventPoint eventPoint = new RouteGuidanceEventPoint();
    public RouteGuidanceAccessoryPoint accessoryPoint = new RouteGuidanceAccessoryPoint();
    public RouteGuidanceSegHint segHint = new RouteGuidanceSegHint();
}
