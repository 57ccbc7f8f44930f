/*
 * View for the play-order screen. It adds nothing to the base wait view except exposing the host's
 * main view, which the presenter reads for its bottom margin in onStart.
 */
package com.didi.nav.sdk.driver.staticorder.playorder;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.order.wait.BaseWaitView;

public class PlayOrderView extends BaseWaitView<PlayOrderContract.IPlayOrderPresenter> implements PlayOrderContract.IPlayOrderView {

    public PlayOrderView(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);

    }

    public IMapRouterContract.IViewInternal getMainView(){
        return viewInternal;
    }

    @Override
    public void setPresenter(BaseWaitContract.IBaseWaitPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public PlayOrderContract.IPlayOrderPresenter createContentView() {
        // Casts without a type check, so a presenter of another type throws ClassCastException,
        // while a null presenter gives null.
        return (PlayOrderContract.IPlayOrderPresenter) presenter;
    }
}
