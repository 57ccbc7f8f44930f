/*
 * Pickup view that keeps the base order wiring and casts the presenter to the pickup type. Each
 * time onStart runs it hides the light view's zoom button, after the base onStart has handed the
 * traffic listener to the presenter.
 */
package com.didi.nav.sdk.driver.xorder;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.triporder.pickup.PickupContract;

public class XPickupView extends XBaseOrderView<PickupContract.IPickupPresenter> implements PickupContract.IPickupView {

    public XPickupView(IMapRouterContract.IViewInternal mainView) {
        super(mainView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after the base onStart, which needs presenter, so setPresenter must have been
        // called before onStart.
        lightNavView.setHideZoomBtn(true);
    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public PickupContract.IPickupPresenter getTypedPresenter() {
        return (PickupContract.IPickupPresenter) presenter;
    }
}
