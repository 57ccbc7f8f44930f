/*
 * Holds one planned route as a record mapped to JSON by Gson, with each field bound to a
 * snake_case key through @SerializedName. Renaming a Java field leaves the JSON unchanged, but
 * editing an annotation string changes the key. Nested lists reuse the routeplan types:
 * RouteSegment owns Links, each Link owns Coordinates, and WayPoint serves both route_points and
 * way_points. The class has no logic, and accessors pass list references straight through. Keys
 * absent from the JSON keep Java defaults: null for strings, lists and restrictionInfo, and zero
 * or false for primitives.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.RestrictionInfo;
import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.RouteCamera;
import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.RouteGroupSegment;
import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.RouteSegment;
import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.TrafficStatus;
import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.WayPoint;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoutePlanModel {
    /**
     * The same path_id key appears in ServiceAreaModel, TrafficStatusModel and VoiceModel.
     */
    @SerializedName("path_id")
    private String pathId;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("road_names")
    private ArrayList<String> roadNames;
    @SerializedName("strategy_label")
    private String strategyLabel;
    /**
     * This is a number on the wire rather than a boolean, unlike has_fee_segment below, so readers
     * must compare it against an int.
     */
    @SerializedName("have_calculate_result")
    private int haveCalculateResult;

    @SerializedName("has_fee_segment")
    private boolean hasFeeSegment;// 是否有收费路（付费路段）
    /**
     * allLength and allLengthStr are independent, so setting one never updates the other, and
     * callers must keep the two consistent.
     */
    @SerializedName("all_length")
    private int allLength;

    @SerializedName("all_length_str")
    private String allLengthStr;
    @SerializedName("all_time")
    private int allTime;
    @SerializedName("cost")
    private int cost;
    /**
     * This route-level count is separate from RouteSegment's own traffic_light_count, and nothing
     * here sums the segments into it.
     */
    @SerializedName("traffic_light_count")
    private int trafficLightCount;
    @SerializedName("route_cameras")
    private ArrayList<RouteCamera> routeCameras;

    /**
     * Uses the same TrafficStatus element type and key as TrafficStatusModel, so both serialize
     * this list identically.
     */
    @SerializedName("traffic_statuses")
    private ArrayList<TrafficStatus> trafficStatuses;

    /**
     * A single object rather than a list; it stays null when the key is absent.
     */
    @SerializedName("restriction_info")
    private RestrictionInfo restrictionInfo;// 限行

    @SerializedName("route_segments")
    private ArrayList<RouteSegment> routeSegments;

    /**
     * Both route_points and way_points hold WayPoint, so only the JSON key tells the two lists
     * apart.
     */
    @SerializedName("route_points")
    private ArrayList<WayPoint> routePoints;

    @SerializedName("route_group_segments")
    private ArrayList<RouteGroupSegment> routeGroupSegments;

    @SerializedName("way_points")
    private ArrayList<WayPoint> wayPoints;

    //getter setter

    public int getAllLength() {
        return allLength;
    }

    public String getAllLengthStr() {
        return allLengthStr;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getCost() {
        return cost;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHaveCalculateResult() {
        return haveCalculateResult;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPathId() {
        return pathId;
    }

    public RestrictionInfo getRestrictionInfo() {
        return restrictionInfo;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this model and whatever
     * Gson later serializes from its fields.
     */
    public ArrayList<String> getRoadNames() {
        return roadNames;
    }


    public ArrayList<RouteCamera> getRouteCameras() {
        return routeCameras;
    }

    public ArrayList<RouteGroupSegment> getRouteGroupSegments() {
        return routeGroupSegments;
    }

    public ArrayList<WayPoint> getRoutePoints() {
        return routePoints;
    }

    public ArrayList<RouteSegment> getRouteSegments() {
        return routeSegments;
    }

    public String getStrategyLabel() {
        return strategyLabel;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public ArrayList<TrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public ArrayList<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public boolean getHasFeeSegment() {
        return hasFeeSegment;
    }

    /**
     * Stores the value as given with no range check, so zero or negative lengths pass through.
     */
    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public void setAllLengthStr(String allLengthStr) {
        this.allLengthStr = allLengthStr;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasFeeSegment(boolean hasFeeSegment) {
        this.hasFeeSegment = hasFeeSegment;
    }

    public void setHaveCalculateResult(int haveCalculateResult) {
        this.haveCalculateResult = haveCalculateResult;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setRestrictionInfo(RestrictionInfo restrictionInfo) {
        this.restrictionInfo = restrictionInfo;
    }

    /**
     * Keeps the caller's list reference without copying, and null is accepted; by default Gson
     * omits a null field from its output.
     */
    public void setRoadNames(ArrayList<String> roadNames) {
        this.roadNames = roadNames;
    }

    public void setRouteCameras(ArrayList<RouteCamera> routeCameras) {
        this.routeCameras = routeCameras;
    }

    public void setRouteGroupSegments(ArrayList<RouteGroupSegment> routeGroupSegments) {
        this.routeGroupSegments = routeGroupSegments;
    }

    public void setRoutePoints(ArrayList<WayPoint> routePoints) {
        this.routePoints = routePoints;
    }

    public void setRouteSegments(ArrayList<RouteSegment> routeSegments) {
        this.routeSegments = routeSegments;
    }

    public void setStrategyLabel(String strategyLabel) {
        this.strategyLabel = strategyLabel;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    public void setTrafficStatuses(ArrayList<TrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    public void setWayPoints(ArrayList<WayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
