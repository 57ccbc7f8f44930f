/*
 * Reports when a route search begins and when it finishes with candidate routes and a city code.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface ISearchRouteCallback {

    void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, String cityCode);

    void onBeginToSearch();

}
