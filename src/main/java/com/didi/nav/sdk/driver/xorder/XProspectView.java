/*
 * Prospect trip view built on the base order view. The pass-points visibility flag decides whether
 * the light view hides its zoom button, and the presenter is cast to the prospect type.
 */
package com.didi.nav.sdk.driver.xorder;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.prospect.trip.ProspectContract;

public class XProspectView extends XBaseOrderView<ProspectContract.IProspectTripPresenter> implements ProspectContract.IProspectTripView {

    public XProspectView(IMapRouterContract.IViewInternal mainView) {
        super(mainView);
    }

    @Override
    public void setPassPointsVisible(boolean visible) {
        lightNavView.setHideZoomBtn(visible);
    }

    @Override
    public IMapRouterContract.IViewInternal getMainView() {
        return mainView;
    }

    @Override
    public ProspectContract.IProspectTripPresenter getTypedPresenter() {
        return (ProspectContract.IProspectTripPresenter) presenter;
    }
}
