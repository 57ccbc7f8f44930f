/*
 * Request parameters for fetching an order's route, built either field by field through the
 * setters or all at once through the six-argument constructor.
 */
package com.didi.common.navigation.data;

public class DriverOrderRouteReqParam {

    public static final int SOURCE_TYPE_DEFAULT = 1;
    /**
     * demo
     */
    public static final int SOURCE_TYPE_DEMO = 4;

    public String orderId = "";
    /**
     * Starts as 1, the same value as SOURCE_TYPE_DEFAULT, but written as a literal.
     */
    public int sourceType = 1;
    public int bizType = 260;
    public int routeType = 0;
    public long startTime = 0;
    /**
     * Unlike startTime it has no initializer, though Java still defaults it to 0.
     */
    public long endTime;
    public String extraParams;

    public int getBizType() {
        return bizType;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 业务类型
     *
     * @param bizType 业务类型
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * compassType is stored into routeType, since there is no separate compass field. The argument
     * order is orderId, sourceType, bizType, compassType, startTime, endTime, and extraParams is
     * left null.
     */
    public DriverOrderRouteReqParam(String orderId, int sourceType, int bizType,
                                    int compassType, long startTime, long endTime) {
        this.orderId = orderId;
        this.sourceType = sourceType;
        this.bizType = bizType;
        this.routeType = compassType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Keeps the field defaults: empty orderId, sourceType 1, bizType 260, routeType 0, startTime
     * 0.
     */
    public DriverOrderRouteReqParam() {
    }

}
