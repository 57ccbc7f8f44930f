/*
 * Carries out a wait-screen route search through NavigationAdapter using the draw-line scene. It
 * turns the adapter's plan listener into the single-route callback. Success takes the first
 * planned route and its recommendation info, and anything else is reported as a failure with the
 * result's error code. The callback is called only from onFinishToSearch, and exactly once there.
 */
package com.didi.nav.sdk.driver.order.wait;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.ArrayList;
import java.util.List;

public class BaseWaitModel  implements BaseWaitContract.IBaseWaitModel {

    public NavigationAdapter navigationAdapter;

    public BaseWaitModel(NavigationAdapter navigationAdapter){
        this.navigationAdapter = navigationAdapter;
    }

    @Override
    public void searchRoute(NaviPoi fromPoi, NaviPoi toPoi,
                            List<DriverRouteParamReq.OrderPoint> passPoi,
                            final IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        // navigationAdapter and callback must be non-null; neither is checked.
        navigationAdapter.searchNavigationRoute(fromPoi, toPoi, passPoi,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRAW_LINE, new INaviWrapper.OnNavigationPlanListener() {

                    @Override
                    public void onFinishToSearch(SearchRouteResultWrapper searchRoute) {
                        // A null result leaves routes null and errorMsg empty, so it ends in
                        // onFail with an empty message.
                        ArrayList<NavigationPlanDescriptor> routes = null;
                        String errorMsg = "";
                        if (searchRoute != null) {
                            routes = searchRoute.getRoutes();
                            errorMsg = searchRoute.getErrorCode();
                        }

                        // Success needs at least one route with a non-null first entry; later
                        // routes are ignored. For example, a list of [null, plan] counts as a
                        // failure.
                        if (routes != null && routes.size() > 0 && routes.get(0) != null) {
                            NavigationPlanDescriptor navigationPlan = routes.get(0);

                            callback.onRouteSuccess(navigationPlan,searchRoute.getRecommendInfo());
                        } else {
                            callback.onFail(errorMsg);
                        }
                    }

                    // The begin and retry-fail events are ignored, so the callback hears nothing
                    // from them.
                    @Override
                    public void onBeginToSearch() {

                    }

                    @Override
                    public void onRetryFail() {
                    }

                });
    }

}
