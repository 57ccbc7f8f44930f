/*
 * Holds one traffic payload's raw bytes, a list of traffic statuses that starts empty rather than
 * null, and a message that starts null.
 */
package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;

public class TrafficData {
    public byte[] rawData;
    public ArrayList<RouteGuidanceTrafficStatus> statusList = new ArrayList<>();
    public String message = null;
}
