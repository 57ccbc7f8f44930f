/*
 * Wraps a list of LatLng points as an INaviRouteDelegate so that a plain point list can be used
 * where a navigation route is expected. The start point, destination and distance come from the
 * first and last points and need at least two of them. Traffic, road names, way points, segments
 * and time are all reported as null, empty or zero.
 */
package com.didi.sdk.walknavigationline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.walknavigationline.util.DistanceUtil;

import java.util.List;

public class WalkNavigationLineDelegate implements INaviRouteDelegate {

    private List<LatLng> mRoute;

    /**
     * Keeps the caller's list itself, so later changes to that list show up in every getter.
     */
    public WalkNavigationLineDelegate(List<LatLng> points) {
        mRoute = points;
    }

    @Override
    public boolean isRouteTypePersonal()
    {
        return false;
    }

    @Override
    public String getRouteId() {
        return "";
    }

    @Override
    public String getRouteRecommendMsg()
    {
        return "";
    }

    @Override
    public LatLng getRouteStartPoint()
    {
        // A single point is not treated as a route, so both ends return null when there are fewer
        // than two points.
        if (mRoute != null && mRoute.size() >=2) {
            return mRoute.get(0);
        }
        return null;
    }

    @Override
    public LatLng getRouteDestPoint()
    {
        if (mRoute != null && mRoute.size() >= 2) {
            return mRoute.get(mRoute.size() - 1);
        }
        return null;
    }

    @Override
    public List<LatLng> getRoutePoints()
    {
        if (mRoute == null) {
            return null;
        }
        return mRoute;
    }

    @Override
    public List<LatLng> getTrafficInsertPoint()
    {
        return null;
    }

    @Override
    public List<Integer> getRouteTrafficIndex()
    {
        return null;
    }

    @Override
    public List<String> getRoadNames()
    {
        return null;
    }

    @Override
    public String getDistanceInfo()
    {
        if (mRoute != null && mRoute.size() >= 2) {
            // This is the straight-line distance between the first and last points, not the length
            // along the path. The cast truncates, so 123.9 gives "123", while 0.4 becomes 0 and
            // returns an empty string.
            int distance = (int) DistanceUtil.INSTANCE.distanceBetween(mRoute.get(0), mRoute.get(mRoute.size() - 1));
            return distance > 0 ? String.valueOf(distance) : "";
        }
        return "";
    }

    @Override
    public int getTime()
    {
        return 0;
    }

    @Override
    public List<WayPoint> getWayPoints()
    {
        return null;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos()
    {
        return new LineOptions.MultiColorLineInfo[0];
    }


    @Override
    public boolean hasFeeSegment()
    {
        return false;
    }

    @Override
    public int getSegmentSize()
    {
        return 0;
    }


    @Override
    public int getSegmentDistance(int index)
    {
        return 0;
    }

}
