/*
 * Screen view for the leg of a trip that goes to the pick-up point. It builds on BaseOrderView
 * with the shared internal view and hides the light navigation view's zoom button when it starts.
 * As its content, it returns whatever presenter setPresenter stored, cast to the pick-up presenter
 * type.
 */
package com.didi.nav.sdk.driver.triporder.pickup;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderView;

/**
 * 去起点的界面
 */
public class PickupView extends BaseOrderView<PickupContract.IPickupPresenter>
        implements PickupContract.IPickupView {

    public PickupView(IMapRouterContract.IViewInternal internalView) {
        super(internalView);
    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return viewInternal;
    }

    @Override
    public void onStart() {
        super.onStart();
        // As on the X page, the trip to the pick-up point hides the light view's zoom button.
        lightNavigationView.setZoomButtonHidden(true);
    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public PickupContract.IPickupPresenter createContentView() {
        // The cast throws ClassCastException if setPresenter was given a presenter that does not
        // implement IPickupPresenter.
        return (PickupContract.IPickupPresenter) presenter;
    }
}
