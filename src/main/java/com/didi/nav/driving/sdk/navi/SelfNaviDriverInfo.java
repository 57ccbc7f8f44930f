package com.didi.nav.driving.sdk.navi;

/**
 * Who drives a self navigation and where it was opened from: the driver's id and phone number,
 * the dispatch that asked for it, the page it came from and the driver's carpool state.
 */
public class SelfNaviDriverInfo {

    private String driverId;
    private String driverPhoneNum;
    private String dispatchId;
    private String dispatchType;
    private int source;
    private int carPoolState;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverPhoneNum() {
        return driverPhoneNum;
    }

    public void setDriverPhoneNum(String driverPhoneNum) {
        this.driverPhoneNum = driverPhoneNum;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCarPoolState(int carPoolState) {
        this.carPoolState = carPoolState;
    }
}
