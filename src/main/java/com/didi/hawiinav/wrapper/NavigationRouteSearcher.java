package com.didi.hawiinav.wrapper;

import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.route.data.Route;

/**
 * Callbacks raised during route search.
 */
public interface NavigationRouteSearcher {

    /**
     * called onWayOutInfo
     *
     * @param info
     */
    public void onWayOutInfo(CarNavInternalEngine.WayOutInfo info);

    /**
     * called when a route is selected
     *
     * @param routeId
     */
    public void onRouteSelected(Route routeId);
}
