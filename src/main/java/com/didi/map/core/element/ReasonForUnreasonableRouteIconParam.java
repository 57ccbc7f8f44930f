package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

/**
 * Why the route takes a way that looks wrong (a closure, a traffic rule ...): the reason's kind
 * (1 to 5), the rule's kind, where its icon stands and at what angle, and the reason's id.
 */
public class ReasonForUnreasonableRouteIconParam {

    public int type;

    public int trafficRegulationsType;

    public LatLng actualLocation;

    public float iconAngle;

    public long reasonID;
}
