/*
 * Receives route-guidance progress: segment position, route index, time, location, route
 * selection, change and removal, attached points, matched accessory points and route status. It
 * has no default methods, so every implementer must supply all ten.
 */
package com.didi.hawiinav.core.engine.car;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceAccessoryPoint;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.location.LocationResult;

public interface CarNavObserver {

    void onSegmentUpdate(long shapeOffset, long pointId, boolean cancelVit);

    void onRouteIndexUpdate(int routeIndex);

    void onTimeUpdate(long timeSec, int remainSec);

    void onLocationUpdate(LocationResult locationResult);

    /**
     * 路线被选中
     *
     * @param route 选择的路线
     */
    void onRouteSelected(Route route);

    void onRouteChanged(Route route);

    /**
     * 路线被删除
     *
     * @param route 删除的路线
     */
    void onRouteRemoved(Route route);

    void onAttachedPoint(NavAttachedPoint attachedPoint);

    void onAccessoryPointMatched(RouteGuidanceAccessoryPoint accessoryPoint, float distance);

    void onRouteStatusUpdate(Route route,int status);

}
