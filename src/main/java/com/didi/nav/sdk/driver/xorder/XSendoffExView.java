package com.didi.nav.sdk.driver.xorder;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.triporder.sendoff_ex.SendoffExContract;

/**
 * Send-off view that holds its presenter itself instead of extending a base view.
 */
public class XSendoffExView implements SendoffExContract.ISendoffExView<SendoffExContract.ISendoffExPresenter> {

    public SendoffExContract.ISendoffExPresenter presenter;

    public IMapRouterContract.IViewInternal viewInternal;
    public XSendoffExWidget sendoffWidget;

    public XSendoffExView(IMapRouterContract.IViewInternal internal) {
        this.viewInternal = internal;
        sendoffWidget = new XSendoffExWidget(internal, internal.getMapContext());
        sendoffWidget.setBottomView(viewInternal.getBottomView());
        sendoffWidget.setPassengerInfoView(viewInternal.getPassengerInfoView());
        sendoffWidget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the wait views, there is no null check on the presenter, so a click
                // before setPresenter throws. The item tag is the zoom button's zoom status.
                presenter.onItemSelected((Integer) v.getTag());
            }
        });
        sendoffWidget.setReportClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onExitClicked();
            }
        });
        // As in the wait views, the widget is added to viewInternal once it has been configured;
        // destroy() takes it off again.
        viewInternal.addView(sendoffWidget);
    }

    @Override
    public void setPresenter(SendoffExContract.ISendoffExPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMsgView() {
        // empty impl
    }

    @Override
    public void hideMsgView() {
        // empty impl
    }

    @Override
    public void setBottomViewVisible(boolean visible) {
        sendoffWidget.updateZoomButton(visible, 2);
    }

    @Override
    public Context getContext() {
        return viewInternal.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return viewInternal.getMapView();
    }

    @Override
    public void stop() {
        // The widget is cleared first; only the host call is guarded against a null viewInternal.
        sendoffWidget.destroy();
        if (viewInternal != null) {
            viewInternal.onHide();
        }
    }
}
