/*
 * Carries the identifiers, stations and current status of one trip as plain serializable fields.
 * It has no logic beyond a no-argument constructor and a toString that prints every field.
 */
package com.didi.hummerx.internal.didimap.component.sctx;

import java.io.Serializable;
import java.util.List;

public class SyncTripOption implements Serializable {
    public int bizType;//接单业务类型
    public String acckey;//访问key
    public String orderId;//订单id
    public String driverId;//司机id
    public String passengerToken;//乘客token
    public String passengerId;//乘客id
    public StationInfo startStation;//始发站
    public StationInfo endStation;//终点站
    public List<StationInfo> wayPoints;//途经站
    public int tripStatus;//订单当前状态，取值见 TRIP_STATUS_*

    /**
     * The status constants are not consecutive (1, 3 and 6), and nothing here checks tripStatus
     * against them.
     */
    public final static int TRIP_STATUS_WAIT_PICK_STAGE = 1;
    public final static int TRIP_STATUS_DRIVER_ARRIVED = 3;
    public final static int TRIP_STATUS_ON_TRIP = 6;

    public SyncTripOption() {
    }

    @Override
    public String toString() {
        // wayPoints is printed through List.toString, which calls each StationInfo's toString in
        // turn.
        return "SyncTripOption{" +
                "bizType=" + bizType +
                ", acckey='" + acckey + '\'' +
                ", orderId='" + orderId + '\'' +
                ", driverId='" + driverId + '\'' +
                ", passengerToken='" + passengerToken + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", startStation=" + startStation +
                ", endStation=" + endStation +
                ", wayPoints=" + wayPoints +
                ", tripStatus=" + tripStatus +
                '}';
    }
}
