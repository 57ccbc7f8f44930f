/*
 * Route-planning model that logs the two endpoints and hands a single-route request straight to
 * the injected planner, passing null as the third argument and not using the driver info.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * 自驾服务路线规划层
 */
public class SelfNaviRouteModel implements SelfNaviContract.ISelfNaviModel {
    public static final String TAG = "SelfNaviRouteModel ";
    public IDiDiRoutePlanner routePlanner;

    public SelfNaviRouteModel(IDiDiRoutePlanner routePlanner) {
        this.routePlanner = routePlanner;
    }

    @Override
    public void requestRoute(NaviPoi fromPOI, NaviPoi toPOI,
                             SelfNaviDriverInfo driverInfo, IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        // Logging is skipped when either endpoint is null, but the request below is still sent to
        // the planner with whatever was passed in.
        if (fromPOI != null && toPOI != null)
            MR2Log.d(TAG, "getRoute start :" + fromPOI.toString() + "end:" + toPOI.toString());
        routePlanner.planSingleRoute(fromPOI, toPOI, null, callback);
    }
}
