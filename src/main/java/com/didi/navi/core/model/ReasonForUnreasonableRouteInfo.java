/*
 * Holds one explanation of why a route was judged unreasonable: a reason code, a level, the place
 * and time span it applies to, a target position and text to show. The constructor fills the core
 * fields and setters can change them later. routeId, detail, tip, frequency and priority are left
 * for callers to fill, either directly or through the few setters that exist.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class ReasonForUnreasonableRouteInfo {
    /**
     * These are values the code field can be compared against; neither the constructor nor setCode
     * checks that code is one of them.
     */
    public static final int REASON_NONE = 0;
    public static final int REASON_DETOUR = 1;
    public static final int REASON_OVERLONG = 2;

    public LatLng position;
    public long startTime;
    public long endTime;
    public String message;
    public String detail;
    /**
     * tip starts as an empty string rather than null, and no method of the class changes it, so
     * only a direct field write sets it.
     */
    public String tip = "";
    public LatLng targetPosition;
    public int level;
    public int frequency;
    public int priority;
    public int code;
    /** The route the reason was shown on, stamped by the navigation view. */
    public String routeId;

    /**
     * The constructor leaves detail, routeId, frequency and priority at null or zero.
     */
    public ReasonForUnreasonableRouteInfo(int code, int level, LatLng position, long startTime, long endTime, LatLng targetPosition, String message) {
        this.code = code;
        this.level = level;
        this.position = position;
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetPosition = targetPosition;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public LatLng getPosition() {
        return position;
    }

    public LatLng getTargetPosition() {
        return targetPosition;
    }

    public int getLevel() {
        return level;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTargetPosition(LatLng targetPosition) {
        this.targetPosition = targetPosition;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
