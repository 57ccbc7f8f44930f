/*
 * Answers the navigation presenter's questions about the quick setting window from
 * MapSettingManager values for the parent's context, and closes that window when asked.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.map.setting.sdk.MapQuickSettingWindowActivity;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

class MapSettingWindowCallbackImpl implements DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack {
    final MapReadyCallback parent;

    public MapSettingWindowCallbackImpl(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public boolean isSettingEnabled() {
        return MapSettingManager.getInstance(parent.context).getIsAllowVoiceAssist();
    }

    @Override
    public void onSettingClosed() {
        MapQuickSettingWindowActivity.closeMapQuickSettingWindowActivity();
    }

    @Override
    public boolean isSettingVisible() {
        // NavCloseCallbackImpl and NaviMissionListenerImpl check this same window flag before they
        // show a card or a verify dialog.
        return MapSettingManager.getInstance(parent.context).getNavWindowShow();
    }

    @Override
    public boolean isSettingLocked() {
        return MapSettingManager.getInstance(parent.context).getIsAllowMjonav();
    }
}
