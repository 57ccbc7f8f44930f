/*
 * Opens the quick setting page when the bottom button is clicked, after telling the voice manager
 * which page is current. It then closes a showing verify dialog and hides an open vote bottom
 * view.
 */
package com.didi.nav.driving.sdk.navi;

import android.view.View;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;

class QuickSettingClickListener implements View.OnClickListener {
    final MapReadyCallback parent;

    public QuickSettingClickListener(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void onClick(View v) {
        VoiceManager.getInstance().setCurPage("self_navigation_quicksettings", null);
        // navPresenter is read directly; it is already set, because MapReadyCallback registers
        // this listener only after creating it.
        DriverSettingFunctions.openSettingPage(
                parent.context,
                SelfNaviPresenter.getNavPresenter(parent.presenter).isSimulating(),
                SelfNaviPresenter.OMEGA_SCENE, "",
                false,
                "hotMap_kuaijie", 4);
        if (ReportManagerV2.getInstance().isVerifyDialogShow()){
            ReportManagerV2.getInstance().forceCloseVerifyDialog();
        }

        ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
        if (reportManagerV2.isEventVoteBottomViewOpen()){
            reportManagerV2.hideEventVoteBottomView(false);
        }
    }
}
