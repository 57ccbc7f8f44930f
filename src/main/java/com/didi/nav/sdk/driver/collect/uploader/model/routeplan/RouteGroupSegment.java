/*
 * Describes a named group within a route through a total distance, a toll value, a starting
 * segment id and a segment count. Every value is stored as given, with no range check.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

public class RouteGroupSegment  {
    @SerializedName("distance")
    private int distance;
    @SerializedName("group_name")
    private String groupName;
    /**
     * Neither the count nor the start id is checked against routeSegments, so a group can name ids
     * that do not exist.
     */
    @SerializedName("segment_count")
    private int segmentCount;
    @SerializedName("start_segment_id")
    private int startSegmentId;
    @SerializedName("toll")
    private int toll;

    public int getDistance() {
        return distance;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getStartSegmentId() {
        return startSegmentId;
    }

    public int getToll() {
        return toll;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setStartSegmentId(int startSegmentId) {
        this.startSegmentId = startSegmentId;
    }

    public void setToll(int toll) {
        this.toll = toll;
    }

}
