/*
 * Carpool trip view that reuses the base order wiring and adds two things. It hides the light
 * view's zoom button when there are no way points, and it casts the presenter to the carpool type.
 */
package com.didi.nav.sdk.driver.xorder;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.carpool.trip.CarpoolContract;

public class XCarpoolTripView extends XBaseOrderView<CarpoolContract.ICarpoolTripPresenter> implements CarpoolContract.ICarpoolTripView {

    public XCarpoolTripView(IMapRouterContract.IViewInternal mainView) {
        super(mainView);
    }

    @Override
    public void setNoWayPoints(boolean isNoWayPoints) {
        lightNavView.setHideZoomBtn(isNoWayPoints);
    }

    @Override
    public CarpoolContract.ICarpoolTripPresenter getTypedPresenter() {
        return (CarpoolContract.ICarpoolTripPresenter) presenter;
    }
}
