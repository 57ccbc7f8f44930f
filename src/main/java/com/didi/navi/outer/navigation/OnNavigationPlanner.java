/*
 * Supplies the route's point list and its way-point descriptors on request.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.List;

public interface OnNavigationPlanner {
    List<LatLng> getRoutePoints();

    List<NavigationNodeDescriptor> getWayPoints();
}
