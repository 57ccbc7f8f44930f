package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * The order a sync trip follows: its business, keys, driver and order ids, stage, whether the
 * driver has arrived, and its points.
 */
public class SyncTripOrderProperty {
    public int bizType;
    public String accKey;
    public String token;
    public long driverId;
    public String orderId;
    /** 3: the driver is on the way to the pick-up; 4: the trip is on. */
    public int orderStage;
    public boolean isDriverArrived;
    public SyncTripOdPoint orderStartPoint;
    public LatLng orderStartPosition;
    public SyncTripOdPoint orderGetOnPoint;
    public LatLng orderGetOnPosition;
    public SyncTripOdPoint orderDestPoint;
    public LatLng orderDestPosition;
    public List<SyncTripOdPoint> orderApproachPoints;
}
