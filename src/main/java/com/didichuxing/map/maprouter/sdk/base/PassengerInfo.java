package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.navigation.data.GpsLocation;

/**
 * One passenger of the driver's order, as the map shows them: who they are, their last known
 * position (updated by the passenger-location poll), and whether they share it.
 */
public class PassengerInfo {

    private final String passengerId;
    private final String orderId;
    private GpsLocation location;
    // The passenger's location switch: only a passenger who shares the position is asked for it
    // and drawn.
    private boolean enabled;
    private int status;
    // Which of the passenger marker colours this passenger is drawn in.
    private int colorIndex;

    public PassengerInfo(String passengerId, GpsLocation location, String orderId) {
        this.passengerId = passengerId;
        this.location = location;
        this.orderId = orderId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public GpsLocation getLocation() {
        return location;
    }

    public void setLocation(GpsLocation location) {
        this.location = location;
    }

    public boolean getLocSwitch() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean shouldRequestLocation() {
        return enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getColorIndex() {
        return colorIndex;
    }
}
