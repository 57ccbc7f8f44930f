/*
 * Declares route planning between a start and an end point, with an optional list of pass points.
 * One method asks for a single route and the other for several routes. Each reports through its
 * own callback type, whose methods signal success, failure with a message, or a failed retry.
 */
package com.didi.nav.sdk.common.navigation;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.List;

public interface IDiDiRoutePlanner {

    void planSingleRoute(@NonNull NaviPoi startPoi, @NonNull NaviPoi endPoi,
            List<DriverRouteParamReq.OrderPoint> passPointList, IDiDiRoutePlanner.GetSingleRouteCallback callback);


    void planRoutes(@NonNull NaviPoi startPoi, @NonNull NaviPoi endPoi,
            List<DriverRouteParamReq.OrderPoint> passPointList, IDiDiRoutePlanner.GetRoutesCallback callback);


    interface GetRoutesCallback {

        void onFinishToSearch(SearchRouteResultWrapper wrapper);

        void onFail(String errorMsg);

        void onRetryFail();
    }

    interface GetSingleRouteCallback {
        void onRouteSuccess(NavigationPlanDescriptor routeInfo, String rawJson);

        void onFail(String errorMsg);

        void onRetryFail();
    }
}
