/*
 * Relays show and dismiss events of the verify dialog that NaviMissionListenerImpl opened back to
 * the navigation presenter, passing along the id of the mission it was built for. Both events do
 * nothing when navPresenter is null, and button clicks are ignored.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;

class MapVerifyCallbackImpl implements MapVerifyCallBack {
    final NaviMissionListenerImpl owner;
    final NaviMissionListener.NaviMissionInfo info;

    public MapVerifyCallbackImpl(NaviMissionListenerImpl owner, NaviMissionListener.NaviMissionInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onDialogDismiss(int reason) {
        // navPresenter is read fresh on each event through the owner's parent, so it follows the
        // presenter's current value rather than the one at creation.
        if (SelfNaviPresenter.getNavPresenter(owner.parent.presenter) != null) {
            MR2Log.d(SelfNaviPresenter.TAG, "onDialogDismiss from report");
            SelfNaviPresenter.getNavPresenter(owner.parent.presenter).naviMissionDialogDisMiss();
        }
    }

    @Override
    public void onDialogShow() {
        if (SelfNaviPresenter.getNavPresenter(owner.parent.presenter) != null) {
            MR2Log.d(SelfNaviPresenter.TAG, "onDialogShow from report");
            SelfNaviPresenter.getNavPresenter(owner.parent.presenter).naviMissionDialogShow(info.missionId);
        }
    }

    @Override
    public void onButtonClick(int button) {
    }
}
