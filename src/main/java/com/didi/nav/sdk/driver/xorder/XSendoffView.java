/*
 * Sendoff page built on XBaseOrderView that adds two things: it hides the light navigation view's
 * zoom button on start, and it exposes the presenter with its sendoff type.
 */
package com.didi.nav.sdk.driver.xorder;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffContract;

public class XSendoffView extends XBaseOrderView<SendoffContract.ISendoffPresenter>
        implements SendoffContract.ISendoffView {

    public XSendoffView(IMapRouterContract.IViewInternal internal) {
        super(internal);
    }

    @Override
    public void onStart() {
        super.onStart();
        lightNavView.setHideZoomBtn(true);
    }

    @Override
    public void setPresenter(BaseOrderContract.IBaseOrderPresenter presenter) {
        super.setPresenter(presenter);
    }

    /**
     * Unchecked cast, so a presenter of another type throws ClassCastException here.
     */
    @Override
    public SendoffContract.ISendoffPresenter getTypedPresenter() {
        return (SendoffContract.ISendoffPresenter) presenter;
    }
}
