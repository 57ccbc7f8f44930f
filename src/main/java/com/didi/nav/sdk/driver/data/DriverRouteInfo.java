/*
 * Mutable holder for a driver's route, kept as one string with a getter and setter.
 */
package com.didi.nav.sdk.driver.data;

/**
 * 司机端路线信息
 */
public class DriverRouteInfo {
    public String routeData;

    public String getRouteData() {
        return routeData;
    }

    public void setRouteData(String routeData) {
        this.routeData = routeData;
    }
}
