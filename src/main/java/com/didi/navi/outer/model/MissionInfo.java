/*
 * Plain mutable holder for one mission's display and route data: a title and subtitle, timing
 * values, a total distance, waypoint and route point lists, and the buttons to show. Every field
 * is public and also has a getter and setter, with no checks or derived values. The three lists
 * start as empty ArrayLists, so a fresh instance never returns null from them. Setters store the
 * caller's list itself, and getters return that same live list.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MissionInfo {
    /**
     * One button's text, action string and numeric type and style codes, all public and unchecked.
     */
    public static class ButtonInfo{
        public String action;
        public String label;
        public long buttonType;
        public long buttonStyle;

        public String getLabel() {
            return label;
        }

        public String getAction() {
            return action;
        }

        public long getButtonType() {
            return buttonType;
        }

        public long getButtonStyle() {
            return buttonStyle;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setButtonType(long buttonType) {
            this.buttonType = buttonType;
        }

        public void setButtonStyle(long buttonStyle) {
            this.buttonStyle = buttonStyle;
        }
    }

    /**
     * Starts empty rather than null, so callers may add to getButtons() directly.
     */
    public List<ButtonInfo> buttons = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<ButtonInfo> getButtons() {
        return buttons;
    }

    public List<GeoPoint> waypoints = new ArrayList<>();

    public List<GeoPoint> getWaypoints() {
        return waypoints;
    }

    public long totalDistance;

    public long getTotalDistance() {
        return totalDistance;
    }

    public String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public String title;

    public String getTitle() {
        return title;
    }

    public long startTime;

    public long getStartTime() {
        return startTime;
    }

    public long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long duration;

    public long getDuration() {
        return duration;
    }

    public List<GeoPoint> routePoints = new ArrayList<>();

    public List<GeoPoint> getRoutePoints() {
        return routePoints;
    }

    /**
     * Keeps the passed reference, which may be null, in place of the default list.
     */
    public void setButtons(List<ButtonInfo> buttons) {
        this.buttons = buttons;
    }

    public void setWaypoints(List<GeoPoint> waypoints) {
        this.waypoints = waypoints;
    }

    public void setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Like the other list setters, this shares the argument rather than copying it.
     */
    public void setRoutePoints(List<GeoPoint> routePoints) {
        this.routePoints = routePoints;
    }
}
