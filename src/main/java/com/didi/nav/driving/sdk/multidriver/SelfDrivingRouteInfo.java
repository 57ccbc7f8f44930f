package com.didi.nav.driving.sdk.multidriver;

import com.didi.map.outer.model.LatLng;

/**
 * Fields for one route choice; index and selected mark its place and state in the list.
 */
public class SelfDrivingRouteInfo {
    public LatLng position;
    public String routeId;
    public String routeName;
    public String routeColor;
    public String routeType;
    public String routeSummary;
    public boolean selected;
    public int index;
    /** The route's label, time text, distance text, toll place (null without tolls) and lights. */
    public String label;
    public String duration;
    public String distance;
    public LatLng tollStations;
    public String trafficLightCount;
}
