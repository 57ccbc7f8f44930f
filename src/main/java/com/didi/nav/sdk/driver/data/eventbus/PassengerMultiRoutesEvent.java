/*
 * Event built around a passenger id; the two route ids and the route tag are filled in afterwards
 * through setters.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class PassengerMultiRoutesEvent {
    /**
     * Boxed Longs, so an id that was never set reads as null rather than zero, and unboxing it
     * into a long would throw.
     */
    public Long firstRouteId;
    public Long secondRouteId;
    public String passengerId;
    public String routeTag;

    public PassengerMultiRoutesEvent(String passengerId) {
        this.passengerId = passengerId;
    }

    public Long getFirstRouteId() {
        return firstRouteId;
    }

    public Long getSecondRouteId() {
        return secondRouteId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getRouteTag() {
        return routeTag;
    }

    public void setFirstRouteId(Long routeId) {
        firstRouteId = routeId;
    }

    public void setSecondRouteId(Long routeId) {
        secondRouteId = routeId;
    }

    public void setRouteTag(String tag) {
        routeTag = tag;
    }
}
