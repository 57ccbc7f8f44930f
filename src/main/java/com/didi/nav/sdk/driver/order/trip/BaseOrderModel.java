/*
 * Answers the trip-order model contract by passing each route search unchanged to the
 * IDiDiRoutePlanner given at construction, which plans one route and reports through the caller's
 * callback.
 */
package com.didi.nav.sdk.driver.order.trip;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.navi.outer.json.DriverRouteParamReq;

import java.util.List;

public class BaseOrderModel implements BaseOrderContract.IBaseOrderModel {
    public IDiDiRoutePlanner routePlanner;

    public BaseOrderModel(IDiDiRoutePlanner routePlanner){
        this.routePlanner = routePlanner;
    }

    @Override
    public void searchRoute(NaviPoi fromPoi, NaviPoi toPoi,
                            List<DriverRouteParamReq.OrderPoint> passPoi,
                            IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        // routePlanner must be non-null; it is dereferenced here without a check.
        this.routePlanner.planSingleRoute(fromPoi, toPoi, passPoi, callback);
    }
}
