/*
 * Carries one set of lane values for Gson, including a WayPoint under map_point, with JSON keys
 * given by SerializedName and camelCase getters and setters over the snake_case fields.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.WayPoint;
import com.google.gson.annotations.SerializedName;

public class LaneModel{

    /**
     * Public like lane, map_point and start_index, so these four can be set either directly or
     * through setters, with the same effect.
     */
    @SerializedName("flag")
    public String flag;
    /**
     * Held as an int, not a boolean, and written to the JSON as given.
     */
    @SerializedName("is_lane_image_shown")
    private int is_lane_image_shown;
    @SerializedName("lane")
    public String lane;
    /**
     * The two lane line values are plain strings and are passed through without any checks.
     */
    @SerializedName("lane_line_background")
    private String lane_line_background;
    @SerializedName("lane_line_foreground")
    private String lane_line_foreground;
    @SerializedName("link_index")
    private int link_index;
    /**
     * Explicitly null until set; with Gson's defaults a null WayPoint is left out of the output.
     */
    @SerializedName("map_point")
    public WayPoint map_point = null;
    @SerializedName("path_id")
    private String path_id;
    @SerializedName("segment_index")
    private int segment_index;
    /**
     * An int that defaults to 0 when unset, so 0 cannot be told apart from a missing value once
     * serialized.
     */
    @SerializedName("start_index")
    public int start_index;

    public String getFlag() {
        return this.flag;
    }

    public int getIsLaneImageShown() {
        return this.is_lane_image_shown;
    }

    public String getLane() {
        return this.lane;
    }

    public String getLaneLineBackground() {
        return this.lane_line_background;
    }

    public String getLaneLineForeground() {
        return this.lane_line_foreground;
    }

    public int getLinkIndex() {
        return this.link_index;
    }

    public WayPoint getMapPoint() {
        return this.map_point;
    }

    public String getPathId() {
        return this.path_id;
    }

    public int getSegmentIndex() {
        return this.segment_index;
    }

    public int getStartIndex() {
        return this.start_index;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIsLaneImageShown(int is_lane_image_shown) {
        this.is_lane_image_shown = is_lane_image_shown;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setLaneLineBackground(String lane_line_background) {
        this.lane_line_background = lane_line_background;
    }

    public void setLaneLineForeground(String lane_line_foreground) {
        this.lane_line_foreground = lane_line_foreground;
    }

    public void setLinkIndex(int link_index) {
        this.link_index = link_index;
    }

    public void setMapPoint(WayPoint map_point) {
        this.map_point = map_point;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setSegmentIndex(int segment_index) {
        this.segment_index = segment_index;
    }

    public void setStartIndex(int start_index) {
        this.start_index = start_index;
    }

}
