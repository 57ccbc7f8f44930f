package com.didichuxing.map.maprouter.sdk.base;

/**
 * The driver that heat navigation is opened for: who the driver is, the trip's source (refer),
 * whether it is a car-pool trip, and the dispatch the trip came from.
 */
public class MapRouterDriverInfo {
    public String driverId;
    public String driverPhoneNum;
    public int source;
    public int carPoolState;
    public String dispatchId;
    public String dispatchType;

    @Override
    public String toString() {
        return "MapRouterDriverInfo{driverId=" + driverId + ", source=" + source + ", carPoolState=" + carPoolState
                + ", dispatchId=" + dispatchId + ", dispatchType=" + dispatchType + "}";
    }
}
