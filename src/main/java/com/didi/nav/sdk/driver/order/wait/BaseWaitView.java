/*
 * Holds the main view and the wait presenter for wait screens, and answers the context and map
 * view by reading them from the main view. Subclasses supply the content through
 * createContentView.
 */
package com.didi.nav.sdk.driver.order.wait;

import android.content.Context;

import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.IMapRouterContract;

public abstract class BaseWaitView<T> implements BaseWaitContract.IBaseWaitView<BaseWaitContract.IBaseWaitPresenter> {

    public IMapRouterContract.IViewInternal viewInternal;

    public BaseWaitContract.IBaseWaitPresenter presenter;

    public BaseWaitView(final IMapRouterContract.IViewInternal mainView) {
        viewInternal = mainView;
    }

    /**
     * Unlike BaseOrderView there is no null check here, so viewInternal must be non-null for both
     * getters.
     */
    @Override
    public Context getContext() {
        return viewInternal.getMapContext();
    }


    @Override
    public MapView getMapView() {
        return viewInternal.getMapView();
    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        this.presenter = presenter;
    }

    public abstract T createContentView();

}
