/*
 * Reacts when the navigation SDK asks to show or hide a verification mission. A hide request
 * force-closes the verify dialog. A show request opens the dialog through ReportManagerV2 only
 * when the map is visible and no quick setting window, report entry or vote bottom view is active.
 * Either way the decision is reported, and a filtered request is marked with true and "behavior".
 */
package com.didi.nav.driving.sdk.navi;

import android.app.Activity;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.navi.outer.navigation.NaviMissionListener;

class NaviMissionListenerImpl implements NaviMissionListener {
    final MapReadyCallback parent;

    public NaviMissionListenerImpl(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void needHideMission() {
        MR2Log.d(SelfNaviPresenter.TAG, "needHideMission from sdk");
        ReportManagerV2.getInstance().forceCloseVerifyDialog();
    }

    @Override
    public void needShowMission(NaviMissionInfo missionInfo) {
        // Example: after setVoiceEnabled(false), mapVisible is false, so the request is filtered
        // even when no window is open.
        boolean showVerifyWindow = !MapSettingManager.getInstance(parent.context).getNavWindowShow()
                && !ReportManagerV2.getInstance().isReportEntryActive()
                && !ReportManagerV2.getInstance().isEventVoteBottomViewOpen()
                && SelfNaviPresenter.isMapVisible(parent.presenter);
        if (showVerifyWindow) {
            // The route id falls back to an empty string when navPresenter is null, and the
            // mission id does the same when missionInfo is null.
            NavigationOmegaReport.reportVerificationFilter(SelfNaviPresenter.getNavPresenter(parent.presenter) != null ? SelfNaviPresenter.getNavPresenter(parent.presenter).getCurrentRouteId() : "",
                    missionInfo != null ? String.valueOf(missionInfo.missionId) : "", false, "");
            // The context is cast to Activity, so the presenter's view context must be an Activity
            // here. Simulation defaults to false without a navPresenter, and the callback ties
            // dialog events back to this mission.
            ReportManagerV2.getInstance().showVerifyDialog((Activity) parent.context, SelfNaviPresenter.getNavPresenter(parent.presenter) != null ? SelfNaviPresenter.getNavPresenter(parent.presenter).getCurrentRouteId() : "",
                    SelfNaviPresenter.getNavPresenter(parent.presenter) != null ? SelfNaviPresenter.getNavPresenter(parent.presenter).isSimulating() : false,
                    missionInfo,
                    new MapVerifyCallbackImpl(this, missionInfo));
        } else {
            // The filtered branch reports the same ids, but opens no dialog.
            NavigationOmegaReport.reportVerificationFilter(SelfNaviPresenter.getNavPresenter(parent.presenter) != null ? SelfNaviPresenter.getNavPresenter(parent.presenter).getCurrentRouteId() : ""
                    , missionInfo != null ? String.valueOf(missionInfo.missionId) : "", true, "behavior");
            MR2Log.d(SelfNaviPresenter.TAG, "needShowMission out but return !");
        }
    }
}
