/*
 * Links the activity card's dismissal to the closing work that was deferred. When the card reports
 * an action, it logs the dismiss type and runs the Runnable that NavCloseCallbackImpl supplied.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.common.utils.MR2Log;

class HotActivityCallback implements SelfNaviHotActivityPresenter.Callback {
    final NavCloseCallbackImpl owner;
    final Runnable runnable;

    public HotActivityCallback(NavCloseCallbackImpl o, Runnable runnable) {
        this.owner = o;
        this.runnable = runnable;
    }

    @Override
    public void onAction(int dismissType) {
        MR2Log.d(SelfNaviPresenter.TAG, "onCloseByArrived -> onDismiss :dismissType=" + dismissType);
        runnable.run();
    }
}
