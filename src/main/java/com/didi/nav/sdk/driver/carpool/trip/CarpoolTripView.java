/*
 * Carpool trip view over the shared order view: it exposes the wrapped main view, hides the
 * light-nav zoom button when there are no way points, and returns the base presenter cast to the
 * carpool presenter type.
 */
package com.didi.nav.sdk.driver.carpool.trip;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderView;

public class CarpoolTripView extends BaseOrderView<CarpoolContract.ICarpoolTripPresenter> implements CarpoolContract.ICarpoolTripView {

    public CarpoolTripView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return viewInternal;
    }

    @Override
    public void setNoWayPoints(boolean noWayPoints) {
        lightNavigationView.setZoomButtonHidden(noWayPoints);
    }

    @Override
    public CarpoolContract.ICarpoolTripPresenter createContentView() {
        return (CarpoolContract.ICarpoolTripPresenter) presenter;
    }
}
