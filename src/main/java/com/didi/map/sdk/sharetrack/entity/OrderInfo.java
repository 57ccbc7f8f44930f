package com.didi.map.sdk.sharetrack.entity;

/**
 * The order a share-track route is asked for: its id, its stage (3 on the way to the pick-up
 * point, 4 on the trip, as the route servers count them) and its business type.
 */
public class OrderInfo {
    public String orderId;
    public int orderStage;
    public int bizType;
}
