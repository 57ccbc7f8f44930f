/*
 * Declares the wait-screen contracts: a model that asks for one route and answers through a
 * callback, a view that only inherits the driver view's members, and a presenter told about top
 * and bottom margin changes.
 */
package com.didi.nav.sdk.driver.order.wait;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.IBaseDriverView;
import com.didi.navi.outer.json.DriverRouteParamReq;

import java.util.List;

public interface BaseWaitContract {

    interface IBaseWaitModel {

        void searchRoute(final NaviPoi fromPoi, final NaviPoi toPoi,
                         final List<DriverRouteParamReq.OrderPoint> passPoi,
                         final IDiDiRoutePlanner.GetSingleRouteCallback callback);

    }

    interface IBaseWaitView<T> extends IBaseDriverView<T> {

    }

    interface IBaseWaitPresenter {
        void onTopMarginChanged(int margin);

        void onBottomMarginChanged(int margin);
    }
}
