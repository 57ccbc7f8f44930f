package com.didi.didipay.pay.presenter;

import android.content.Intent;

/**
 * The page that hosts a presenter group (DidipayMainActivity): a presenter asks it to show
 * another presenter's view, or hands back its result for the presenter that opened it.
 */
public interface IRouteCallBack {

    /** Opens {@code next} over the current view with its params; its result comes back under requestCode. */
    void onRouteEvent(IPresenter from, IPresenter next, int requestCode, Object params);

    /** {@code from} is done (when finish) and its result goes to the presenter that opened it. */
    void onRouteResult(IPresenter from, int requestCode, int resultCode, Intent data, boolean finish);
}
