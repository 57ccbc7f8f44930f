/*
 * Hands out a route planner proxy and a route downloader, and each has its own destroy call to
 * release it. The downloader is built from a start fix, a destination, way points and a
 * DriverProperty.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;

import java.util.List;

public interface SameRouteAdapter {
	public OnNavigationPlanner getNaviRouteProxy();
	public void destroyNaviRouteProxy();
	public OnNavigationDataDownloaderJson getRouteDownloader(NavigationGpsDescriptor gps, LatLng destPoint, List<LatLng> wayPoints, DriverProperty driverProp);
	public void destroyRouteDownloader();
}
