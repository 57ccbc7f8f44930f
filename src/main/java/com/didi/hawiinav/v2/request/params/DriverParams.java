/*
 * Holds the driver-side identity and dispatch values sent with each route request: ticket, user,
 * app version, city, business type, source, dispatch ids and optional extra info. Values arrive
 * through one of three constructors or through the setters. Every planner in
 * InnerNaviPlanerFactory and NaviPlanner hands an instance, together with a NaviParams, to the
 * requester it builds.
 */
package com.didi.hawiinav.v2.request.params;

/**
 * 构造线路请求的接口调用参数类-driver端
 */
public class DriverParams {

    public String ticket;
    public String extraKey;
    public String userId;
    public String didiVersion;

    public String cityId;
    public int bizType;
    public int source;
    public String dispatchId;
    public String dispatchType;
    /**
     * Starts as an empty string, so the nine-argument constructor never leaves it null. Only the
     * ten-argument constructor and setExtraInfo replace it.
     */
    public String extraInfo  = "";

    /**
     * Sets every field except extraInfo, which keeps its initial empty string.
     */
    public DriverParams(String ticket, String extraKey, String userId, String didiVersion,
                        String cityId, int bizType, int source, String dispatchId, String dispatchType) {
        this.ticket = ticket;
        this.extraKey = extraKey;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
    }

    /**
     * Same as the nine-argument form plus extraInfo. Passing null here overwrites the empty
     * default with null.
     */
    public DriverParams(String ticket, String extraKey, String userId, String didiVersion,
                        String cityId, int bizType, int source, String dispatchId, String dispatchType,
                        String extraInfo) {
        this.ticket = ticket;
        this.extraKey = extraKey;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
        this.extraInfo = extraInfo;
    }

    /**
     * Returns a constant empty string whatever the object's state; it reads no field.
     */
    public String getBlank() {
        return "";
    }

    public int getBizType() {
        return bizType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDidiVersion() {
        return didiVersion;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getSource() {
        return source;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Fills every string field with an empty string and bizType with 0. Source is not assigned, so
     * it keeps Java's default of 0 and every field starts non-null.
     */
    public DriverParams() {
        ticket = "";
        extraKey = "";
        userId = "";
        didiVersion = "";
        cityId = "";
        bizType = 0;
        dispatchId = "";
        dispatchType = "";
        extraInfo = "";
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * ExtraKey has a setter but no getter, so other code reads it through the public field.
     */
    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Leaves out extraKey and extraInfo, and prints dispatchType without the quotes used for
        // the other strings.
        return "DriverParams{" +
                "ticket='" + ticket + '\'' +
                ", userId='" + userId + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", cityId='" + cityId + '\'' +
                ", bizType=" + bizType +
                ", source=" + source +
                ", dispatchId='" + dispatchId + '\'' +
                ", dispatchType=" + dispatchType +
                '}';
    }
}
