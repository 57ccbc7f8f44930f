/*
 * Reports the stages of an off-route search (begin, retry, success, final failure), passing
 * candidate NaviRoute lists with a city code, plus a fence event.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface ISearchOffRouteCallback {

    void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, String cityCode);

    void onBeginToSearch();

    void onOffRouteSearchRetry();

    void onOffRouteSearchSuccess(ArrayList<NaviRoute> naviRoutes, String cityCode);

    void onOffRouteRetryFail();

    void onNavigationFence();

}
