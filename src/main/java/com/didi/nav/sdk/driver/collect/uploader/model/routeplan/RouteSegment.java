/*
 * Describes one segment of a planned route. It owns an ordered list of Link objects and keeps int
 * totals for length, time, toll cost, charge length and traffic lights, plus an icon type.
 * RoutePlanModel holds these in route_segments.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RouteSegment {
    /**
     * charge_length and length are separate keys, and nothing here ensures that charge_length
     * stays within length.
     */
    @SerializedName("charge_length")
    private int chargeLength;
    @SerializedName("icon_type")
    private int iconType;
    @SerializedName("length")
    private int length;
    /**
     * Stored and returned by reference; a null list stays null and is never replaced with an empty
     * one.
     */
    @SerializedName("links")
    private ArrayList<Link> links;
    @SerializedName("time")
    private int time;
    @SerializedName("toll_cost")
    private int tollCost;
    /**
     * This per-segment count is not summed into RoutePlanModel's own traffic_light_count field.
     */
    @SerializedName("traffic_light_count")
    private int trafficLightCount;

    public int getChargeLength() {
        return chargeLength;
    }

    public int getIconType() {
        return iconType;
    }

    public int getLength() {
        return length;
    }

    public ArrayList<Link> getLinks() {
        return links;
    }

    public int getTime() {
        return time;
    }

    public int getTollCost() {
        return tollCost;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public void setChargeLength(int chargeLength) {
        this.chargeLength = chargeLength;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLinks(ArrayList<Link> links) {
        this.links = links;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTollCost(int tollCost) {
        this.tollCost = tollCost;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }
}
