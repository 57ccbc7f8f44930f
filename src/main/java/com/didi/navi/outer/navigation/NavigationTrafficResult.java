package com.didi.navi.outer.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The traffic on a route as guidance delivers it: the route's id and its traffic segments, each
 * between two route point indexes, with the distance from those points to where the traffic
 * really starts and ends.
 */
public class NavigationTrafficResult {

    public String routeId;

    public List<NavigationTraffic> navigationTraffics = new ArrayList<>();

    @Override
    public String toString() {
        return "NavigationTrafficResult{routeId=" + routeId + ", navigationTraffics=" + navigationTraffics + "}";
    }

    /**
     * One traffic segment: its colour and status (the road condition), the route point indexes it
     * runs between, and its offsets (metres) from those points.
     */
    public static class NavigationTraffic {
        public int color;
        public int status;
        public int startCoorIndex;
        public int endCoorIndex;
        public int startShapeOffset;
        public int endShapeOffset;

        @Override
        public String toString() {
            return "NavigationTraffic{color=" + color + ", status=" + status + ", startCoorIndex=" + startCoorIndex
                    + ", endCoorIndex=" + endCoorIndex + ", startShapeOffset=" + startShapeOffset
                    + ", endShapeOffset=" + endShapeOffset + "}";
        }
    }
}
