/*
 * Mutable holder for one guidance snapshot: counts, distances and times, the next road name, and
 * lists of traffic items, branch entries, accessory points and road names. Every list starts empty
 * and non-null, and status starts at 0.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;

public class NavInfo {

    public int type;
    public int time;
    public int distance;
    public int action;
    public int exitNo;
    public int turnAngle;
    public int lanes;
    public int intersection;
    public int totalDistance;
    public int totalTime;
    public int remainingTime;
    public int remainingDistance;
    public String nextRoadName;

    public ArrayList<TrafficInfo> trafficInfos = new ArrayList<>();
    public int status = 0;

    // 分支
    public static class Br {
        public String name;
        public String description;
        public GeoPoint position;
    }
    public ArrayList<Br> branches = new ArrayList<Br>();

    public ArrayList<RouteGuidanceAccessoryPoint> accessoryPoints = new ArrayList<RouteGuidanceAccessoryPoint>();

    public ArrayList<String> roadNames = new ArrayList<String>();

    /**
     * Plain text fields plus a map position describing one traffic item.
     */
    public static class TrafficInfo {
        public String name;
        public String description;
        public String state;
        public String detail;
        public GeoPoint position;
    }
}
