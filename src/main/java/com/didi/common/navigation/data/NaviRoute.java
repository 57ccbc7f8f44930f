/*
 * Wraps an INaviRouteDelegate and forwards each route query to it, so callers use one type
 * whatever supplies the route. Each forwarding getter checks the delegate first and, when it is
 * null, returns a fixed fallback instead of throwing: null for objects, 0 for ints and false for
 * booleans. The delegate field is public and can be replaced at any time, and later calls go to
 * the new one.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public class NaviRoute {

    /**
     * May be null: the constructor accepts null and every forwarding getter tolerates it.
     */
    public INaviRouteDelegate delegate;

    public NaviRoute(INaviRouteDelegate delegate) {
        this.delegate = delegate;
    }

    public INaviRouteDelegate getDelegate() {
        return delegate;
    }

    public String getDistanceInfo() {
        if (delegate == null) {
            return null;
        }
        return delegate.getDistanceInfo();
    }

    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        if (delegate == null) {
            return null;
        }
        return delegate.getLineColorInfos();
    }

    public List<LatLng> getRoutePoints() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRoutePoints();
    }

    public String getRouteId() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRouteId();
    }

    public List<String> getRoadNames() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRoadNames();
    }

    public LatLng getRouteDestPoint() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRouteDestPoint();
    }

    public String getRouteRecommendMsg() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRouteRecommendMsg();
    }

    public LatLng getRouteStartPoint() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRouteStartPoint();
    }

    public List<Integer> getRouteTrafficIndex() {
        if (delegate == null) {
            return null;
        }
        return delegate.getRouteTrafficIndex();
    }

    /**
     * idx is passed through unchecked. With no delegate the method returns 0 for any idx, the same
     * as a real zero-length segment, so 0 alone does not tell the two cases apart.
     */
    public int getSegmentDistance(int idx) {
        if (delegate == null) {
            return 0;
        }
        return delegate.getSegmentDistance(idx);
    }

    public int getSegmentSize() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getSegmentSize();
    }

    /**
     * Returns 0 when there is no delegate, so a zero time may mean a missing route rather than an
     * instant one.
     */
    public int getTime() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getTime();
    }

    public List<LatLng> getTrafficInsertPoint() {
        if (delegate == null) {
            return null;
        }
        return delegate.getTrafficInsertPoint();
    }

    public List<WayPoint> getWayPoints() {
        if (delegate == null) {
            return null;
        }
        return delegate.getWayPoints();
    }

    /**
     * Returns false when there is no delegate, which cannot be told apart from a route that truly
     * has no fee segment.
     */
    public boolean hasFeeSegment() {
        if (delegate == null) {
            return false;
        }
        return delegate.hasFeeSegment();
    }

    public boolean isRouteTypePersonal() {
        if (delegate == null) {
            return false;
        }
        return delegate.isRouteTypePersonal();
    }
}
