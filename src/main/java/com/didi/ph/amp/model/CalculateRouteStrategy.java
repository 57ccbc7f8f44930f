/*
 * Holds five independent boolean route-planning flags, all false by default.
 */
package com.didi.ph.amp.model;

public class CalculateRouteStrategy {
    public boolean multipleroute;
    public boolean avoidhightspeed;
    public boolean cost;
    public boolean hightspeed;
    public boolean congestion;
}
