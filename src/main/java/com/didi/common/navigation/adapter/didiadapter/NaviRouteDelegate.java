/*
 * Wraps a navigation plan descriptor so its route data can be read through INaviRouteDelegate.
 * Most methods forward a call to the descriptor, converting coordinates with Converter and
 * waypoints with DiDiAdapter. Every interface method first checks the held descriptor and returns
 * null, 0 or false when there is none. The one method with real logic reshapes the descriptor's
 * flat traffic index into colour segments for drawing a multi-colour route line.
 */
package com.didi.common.navigation.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.didiadapter.converter.DiDiAdapter;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

public class NaviRouteDelegate implements INaviRouteDelegate {
    /**
     * Public and settable, and the constructor accepts null, which is why every interface method
     * re-checks it before use.
     */
    public NavigationPlanDescriptor planDescriptor;

    public NaviRouteDelegate(NavigationPlanDescriptor descriptor) {
        planDescriptor = descriptor;
    }

    public NavigationPlanDescriptor getPlanDescriptor() {
        return planDescriptor;
    }

    @Override
    public String getDistanceInfo() {
        if (planDescriptor == null) {
            return null;
        }
        return planDescriptor.getDistanceInfo();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        if (planDescriptor == null) {
            return null;
        }
        // The traffic index is a flat list of triples: traffic state, point index, and a third value.
        List<Integer> index = planDescriptor.getRouteTrafficIndex();
        if (index != null && index.size() > 0) {
            // Integer division drops any incomplete trailing triple, so a list of 7 values yields
            // 2 entries and the last value is ignored.
            LineOptions.MultiColorLineInfo[] multiColorLineInfos = new LineOptions.MultiColorLineInfo[index.size() / 3];
            for (int i = 0, size = index.size() / 3; i < size; i++) {
                int type = index.get(i * 3);
                // Any traffic state outside 0 to 4 falls back to colour index 6, the same value
                // used for state 0.
                int colorIndex = 6;
                if (type == 0) {
                    colorIndex = 6;
                } else if (type == 1) {
                    colorIndex = 4;
                } else if (type == 2) {
                    colorIndex = 3;
                } else if (type == 3) {
                    colorIndex = 2;
                } else if (type == 4) {
                    colorIndex = 9;
                }
                LineOptions.MultiColorLineInfo multiColorLineInfo = new LineOptions.MultiColorLineInfo();
                multiColorLineInfo.colorIndex = colorIndex;
                // Only the first two values of each triple are read; for i = 1 the state comes
                // from position 3 and the point index from position 4, while position 5 is
                // skipped.
                multiColorLineInfo.pointIndex = index.get(i * 3 + 1);
                multiColorLineInfos[i] = multiColorLineInfo;
            }
            return multiColorLineInfos;
        }
        // A null or empty traffic index gives null rather than an empty array, so callers must
        // handle both null cases.
        return null;
    }

    @Override
    public List<String> getRoadNames() {
        if (planDescriptor == null) {
            return null;
        }
        return planDescriptor.getRoadNames();
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (planDescriptor == null) {
            return null;
        }
        // Converts the descriptor's coordinate type into the common LatLng model used by the map
        // layer.
        return Converter.toCommonLatLng(planDescriptor.getRouteDestPoint());
    }

    @Override
    public String getRouteId() {
        if (planDescriptor == null) {
            return null;
        }
        return planDescriptor.getRouteId();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toCommonLatLngList(planDescriptor.getRoutePoints());
    }

    @Override
    public String getRouteRecommendMsg() {
        if (planDescriptor == null) {
            return null;
        }
        return planDescriptor.getRouteRecommendMsg();
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toCommonLatLng(planDescriptor.getRouteStartPoint());
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        if (planDescriptor == null) {
            return null;
        }
        return planDescriptor.getRouteTrafficIndex();
    }

    /**
     * The index is passed straight through without a range check, so valid bounds are whatever the
     * descriptor enforces; getSegmentSize gives the count.
     */
    @Override
    public int getSegmentDistance(int index) {
        if (planDescriptor == null) {
            // A missing descriptor reads as zero distance, which callers cannot tell apart from a
            // real zero-length segment.
            return 0;
        }
        return planDescriptor.getSegmentDistance(index);
    }

    @Override
    public int getSegmentSize() {
        if (planDescriptor == null) {
            return 0;
        }
        return planDescriptor.getSegmentSize();
    }

    @Override
    public int getTime() {
        if (planDescriptor == null) {
            return 0;
        }
        return planDescriptor.getTime();
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toCommonLatLngList(planDescriptor.getTrafficInsertPoint());
    }

    @Override
    public List<WayPoint> getWayPoints() {
        if (planDescriptor == null) {
            return null;
        }
        planDescriptor.getWayPoints();
        // Maps the descriptor's waypoints into the common WayPoint type via DiDiAdapter.
        return DiDiAdapter.toWayPoints(planDescriptor.getWayPoints());
    }

    @Override
    public boolean hasFeeSegment() {
        if (planDescriptor == null) {
            return false;
        }
        return planDescriptor.hasFeeSegment();
    }

    @Override
    public boolean isRouteTypePersonal() {
        if (planDescriptor == null) {
            // With no descriptor the route is reported as not personal, the same as a non-personal
            // route.
            return false;
        }
        return planDescriptor.isRouteTypePersonal();
    }
}
