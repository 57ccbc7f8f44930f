/*
 * Builds the extended send-off screen on a SendoffExWidget. The constructor gives the widget the
 * shared bottom, passenger, title and optional message views, routes reset-zoom and report clicks
 * to the presenter and attaches the widget to the internal view. The presenter then toggles the
 * message view and zoom button through this class, and stop destroys the widget and detaches it.
 */
package com.didi.nav.sdk.driver.triporder.sendoff_ex;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.widget.SendoffExWidget;
import com.didi.nav.sdk.driver.widget.WaitWidget;

public class SendoffExView implements SendoffExContract.ISendoffExView<SendoffExContract.ISendoffExPresenter> {

    public SendoffExWidget widget;

    public SendoffExContract.ISendoffExPresenter presenter;

    public IMapRouterContract.IViewInternal internalView;

    public SendoffExView(IMapRouterContract.IViewInternal internalView) {
        this.internalView = internalView;
        widget = new SendoffExWidget(internalView.getMapContext());
        widget.setBottomView(internalView.getBottomView());
        widget.setPassengerInfoView(internalView.getPassengerInfoView());
        widget.setTitleView(internalView.getTitleView());
        //消息系统
        if(internalView.getMsgView()!=null){
            widget.setMsgView(internalView.getMsgView());
        }
        // The zoom button's tag is its zoom status; presenter must be set through setPresenter before
        // any click.
        widget.setResetZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag that is not an Integer fails the cast, and a null tag fails when unboxed
                // to int.
                presenter.onItemSelected((Integer) v.getTag());
            }
        });

        widget.setReportClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter.onExitClicked();
            }
        });
        internalView.attachView(widget);
    }

    @Override
    public void setPresenter(SendoffExContract.ISendoffExPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMsgView() {
        // Reads the message view from internalView on every call rather than keeping the one given
        // in the constructor.
        if(internalView != null && widget != null){
            widget.showMsgView(internalView.getMsgView());
        }
    }
    @Override
    public void hideMsgView() {
        if(widget != null){
            widget.hideMsgView();
        }
    }

    @Override
    public void setBottomViewVisible(boolean visible) {
        // The zoom status is always WaitWidget.ZOOM_STATUS_BEST_VIEW; only the visibility changes.
        widget.updateZoomButton(visible, WaitWidget.ZOOM_STATUS_BEST_VIEW);
    }

    @Override
    public Context getContext() {
        // Both the context and the map view are read from internalView on each call, so they
        // follow whatever it currently holds.
        return internalView.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return internalView.getMapView();
    }

    @Override
    public void stop() {
        // The widget is destroyed before it is removed; removal is skipped when internalView is
        // null.
        widget.destroy();
        if(internalView != null){
            internalView.removeView(widget);
        }
    }

}
