/*
 * The trip view for the prospect flow, built on BaseOrderView with the router's internal view. It
 * hands that view back through getMainView and exposes its presenter, cast to the prospect trip
 * presenter type, through createContentView.
 */
package com.didi.nav.sdk.driver.prospect.trip;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderView;

public class ProspectView extends BaseOrderView<ProspectContract.IProspectTripPresenter> implements ProspectContract.IProspectTripView {
    public ProspectView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);

    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return viewInternal;
    }

    @Override
    public void setPassPointsVisible(boolean visible) {
        lightNavigationView.setZoomButtonHidden(visible);
    }

    @Override
    public ProspectContract.IProspectTripPresenter createContentView() {
        // The cast assumes the presenter set on the base view implements IProspectTripPresenter;
        // any other type throws ClassCastException here.
        return (ProspectContract.IProspectTripPresenter)presenter;
    }
}
