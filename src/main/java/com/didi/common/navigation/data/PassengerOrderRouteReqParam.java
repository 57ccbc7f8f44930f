/*
 * Passenger-side route request parameters (order id, route type and business type), set through
 * the setters or the three-argument constructor.
 */
package com.didi.common.navigation.data;

public class PassengerOrderRouteReqParam {

    public String orderId = "";
    public int routeType;
    /**
     * Uses BIZ_TYPE_PASSENGER, value 3, declared below; a static final constant may be read here
     * even though it appears later.
     */
    public int bizType = BIZ_TYPE_PASSENGER;

    public static final int BIZ_TYPE_PASSENGER = 3;
    public static final int BIZ_TYPE_PASSENGER_EXTRA = 4;

    public int getRouteType() {
        return routeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 业务类型
     *
     * @param bizType 业务类型
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * compassType is stored into routeType, and no argument is checked, so orderId can end up
     * null.
     */
    public PassengerOrderRouteReqParam(String orderId, int compassType, int bizType) {
        this.orderId = orderId;
        this.routeType = compassType;
        this.bizType = bizType;
    }

    public PassengerOrderRouteReqParam() {
    }

}
