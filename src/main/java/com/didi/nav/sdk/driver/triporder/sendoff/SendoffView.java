/*
 * Screen view for the send-off leg, built the same way as the pick-up view. When started it hides
 * the light navigation view's zoom button, and it returns the stored presenter cast to the
 * send-off presenter type.
 */
package com.didi.nav.sdk.driver.triporder.sendoff;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderView;

public class SendoffView extends BaseOrderView<SendoffContract.ISendoffPresenter>
        implements SendoffContract.ISendoffView {
    public SendoffView(IMapRouterContract.IViewInternal internalView) {
        super(internalView);
    }

    @Override
    public void onStart() {
        super.onStart();
        lightNavigationView.setZoomButtonHidden(true);
    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public SendoffContract.ISendoffPresenter createContentView() {
        // Throws ClassCastException if the presenter passed to setPresenter does not implement
        // ISendoffPresenter.
        return (SendoffContract.ISendoffPresenter) presenter;
    }
}
