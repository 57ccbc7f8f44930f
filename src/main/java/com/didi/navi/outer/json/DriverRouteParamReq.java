package com.didi.navi.outer.json;

import com.didi.map.outer.model.LatLng;

/**
 * A driver's route request. Its order points are the stops a route passes for the orders on
 * board.
 */
public class DriverRouteParamReq {

    /** The parking-guide version of the request and the last parking spot (bid) it was given. */
    public int version;

    public String lastBid;

    /**
     * A stop of an order: where it is, the order, the kind of stop (pointType), its state and its
     * name.
     */
    public static class OrderPoint {
        public LatLng point;
        public String orderId;
        public int pointType;
        public int pointStatus;
        public String name;

        @Override
        public String toString() {
            return "OrderPoint{orderId=" + orderId + ", pointType=" + pointType + ", point=" + point + "}";
        }
    }
}
