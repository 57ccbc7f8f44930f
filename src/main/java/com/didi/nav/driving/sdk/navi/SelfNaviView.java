/*
 * View half of the self-navigation contract. It holds the context, map view and container given at
 * construction, forwards key events and card visibility to a presenter set later through
 * setPresenter, and shows a failure toast whose text depends on the network state.
 */
package com.didi.nav.driving.sdk.navi;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.ToastHelper;

public class SelfNaviView implements SelfNaviContract.ISelfNaviView {
    public Context context;
    public SelfNaviContract.ISelfNaviPresenter presenter;
    public MapView mapView;
    public ViewGroup containerView;


    public SelfNaviView(Context context, MapView mapView, ViewGroup contentView) {
        this.context = context;
        this.mapView = mapView;
        this.containerView = contentView;
    }

    @Override
    public void refreshView() {
        // refreshView only reports a navigation failure: one of two failure strings is picked
        // depending on whether the device is connected.
        if(ToastHelper.isNetworkConnected(context)){
            ToastHelper.showSighToast(context, getString(R.string.map_router_nav_failed_by_data_se));
        }else{
            ToastHelper.showSighToast(context, getString(R.string.map_router_nav_failed_by_se_net));
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public void setCardVisible(boolean show) {
        // Card visibility is mapped onto the presenter's voice switch. Until setPresenter is
        // called, this method and onKeyDown do nothing, and onKeyDown reports the key as not
        // handled.
        if(presenter != null)
            presenter.setVoiceEnabled(show);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public String getString(int resId) {
        // Throws a NullPointerException if the view was built with a null context.
        return context.getResources().getString(resId);
    }

    @Override
    public void setPresenter(SelfNaviContract.ISelfNaviPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(presenter != null)
            return presenter.onKeyDown(keyCode,event);
        return false;
    }
}
