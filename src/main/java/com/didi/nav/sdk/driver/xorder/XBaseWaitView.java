/*
 * Base for wait-screen views. It keeps the main view given to the constructor and the presenter
 * given to setPresenter, and answers getContext and getMapView by asking the main view. That main
 * view must therefore not be null, since neither getter checks it. Subclasses provide
 * getTypedPresenter.
 */
package com.didi.nav.sdk.driver.xorder;

import android.content.Context;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;

public abstract class XBaseWaitView<T> implements BaseWaitContract.IBaseWaitView<BaseWaitContract.IBaseWaitPresenter> {
    public IMapRouterContract.IViewInternal mainView;
    public BaseWaitContract.IBaseWaitPresenter presenter;

    public XBaseWaitView(IMapRouterContract.IViewInternal mainView) {
        this.mainView = mainView;
    }

    public abstract T getTypedPresenter();

    @Override
    public Context getContext() {
        return mainView.getMapContext();
    }

    @Override
    public MapView getMapView() {
        return mainView.getMapView();
    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        this.presenter = presenter;
    }
}
