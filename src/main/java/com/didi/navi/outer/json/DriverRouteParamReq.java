package com.didi.navi.outer.json;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.List;

/**
 * A driver's route request. Its order points are the stops a route passes for the orders on
 * board.
 */
public class DriverRouteParamReq {

    /** The parking-guide version of the request and the last parking spot (bid) it was given. */
    public int version;

    public String lastBid;

    /** Where the route starts (the driver's fix) and where it ends, with the end's name and POI. */
    public NavigationGpsDescriptor startPoint;
    public NavigationGpsDescriptor endPoint;
    public String endName;
    public String endUid;
    public int endChooseFlag;
    /** Where the end point came from, sent with the request's end. */
    public int endPointSource;

    /** The scene that asks for the route (the planner names the request after it). */
    public int source;
    public int bizType;
    public String cityId;
    public String orderId;
    /** Whether the order id goes into the request's URL. */
    public boolean withOrderId;
    public int orderStage;
    public String tripId;
    public String traverId;
    public String dispatchId;
    public String dispatchType;
    public String psgMultiRouteTraceId;
    public List<OrderPoint> orderPoints;

    /** Who asks: the driver, the passenger of the order, and the driver's login. */
    public String driverId;
    public String passengerId;
    public String phoneNum;
    public String ticket;
    public String didiVersion;

    /** Whether navigation starts by itself once the route is there, and with which engine. */
    public boolean autoStartNavi;
    public String defaultNaviEngine;
    /** The tag of the route asked for, which the toll reports carry. */
    public String routeTag = "";
    /** An extended request parameter (hawiinav sends it with the junction enlargement request). */
    public String extendParam;

    /** A route can be asked for only between two points. */
    public boolean hasValidPoints() {
        return startPoint != null && endPoint != null;
    }

    /** Builds the request of a route that a driver shares with a passenger. */
    public static class Builder {
        private final DriverRouteParamReq req = new DriverRouteParamReq();

        public Builder phoneNum(String phoneNum) {
            req.phoneNum = phoneNum;
            return this;
        }

        public Builder traverId(String traverId) {
            req.traverId = traverId;
            return this;
        }

        public Builder ticket(String ticket) {
            req.ticket = ticket;
            return this;
        }

        public Builder driverId(String driverId) {
            req.driverId = driverId;
            return this;
        }

        public Builder startPoint(NavigationGpsDescriptor startPoint) {
            req.startPoint = startPoint;
            return this;
        }

        public Builder destPoint(NavigationGpsDescriptor destPoint) {
            req.endPoint = destPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            req.orderId = orderId;
            return this;
        }

        public Builder sourceReq(int source) {
            req.source = source;
            return this;
        }

        public DriverRouteParamReq build() {
            return req;
        }
    }

    @Override
    public String toString() {
        return "DriverRouteParamReq{source=" + source + ", orderId=" + orderId + ", bizType=" + bizType
                + ", start=" + (startPoint == null ? null : startPoint.latitude + "," + startPoint.longitude)
                + ", end=" + (endPoint == null ? null : endPoint.latitude + "," + endPoint.longitude) + "}";
    }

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
        /** The order's type, for a carpool's stops of several orders. */
        public int orderType;
        /** The place's UID and how it was chosen, and the kind of stop (-1: not sent). */
        public String uid;
        public String chooseFlag;
        public int odType = -1;

        @Override
        public String toString() {
            return "OrderPoint{orderId=" + orderId + ", pointType=" + pointType + ", point=" + point + "}";
        }
    }
}
