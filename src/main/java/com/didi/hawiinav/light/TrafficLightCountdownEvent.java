/*
 * Pairs countdown data with an event type, which RouteTrafficLight.handleEvent reads as 1 show, 2
 * update, 3 hide.
 */
package com.didi.hawiinav.light;

public class TrafficLightCountdownEvent {
    public TrafficLightCountdownData countdownData;
    public int eventType;

    public TrafficLightCountdownEvent(TrafficLightCountdownData countdownData, int eventType) {
        this.countdownData = countdownData;
        this.eventType = eventType;
    }
}
