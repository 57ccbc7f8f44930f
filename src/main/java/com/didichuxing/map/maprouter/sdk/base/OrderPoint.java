package com.didichuxing.map.maprouter.sdk.base;

import com.didi.map.outer.model.LatLng;

/**
 * The -1 defaults mark fields that have not been set.
 */
public class OrderPoint {

    public long timestamp = -1;
    public int sequence = -1;
    public int status = -1;
    public LatLng latLng;

    /** The order this carpool stop belongs to, the order's type and the stop's kind (pick-up or drop-off), as the host hands them. */
    public String orderId;
    public int orderType;
    public int pointType;

}
