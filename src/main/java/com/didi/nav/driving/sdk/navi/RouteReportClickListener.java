/*
 * Opens the key report dialog with the current route id, the simulation state and the contract's
 * report callback when the report button is clicked. It then closes a showing verify dialog and
 * hides an open vote bottom view, the same cleanup that QuickSettingClickListener does.
 */
package com.didi.nav.driving.sdk.navi;

import android.view.View;

import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;

class RouteReportClickListener implements View.OnClickListener {
    final MapReadyCallback parent;

    public RouteReportClickListener(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public void onClick(View v) {
        // Without a navPresenter, the route id becomes an empty string and simulation is false.
        DriverReportFunctions.showKeyReportDialogWithCallback(
                parent.context, false,
                SelfNaviPresenter.getNavPresenter(parent.presenter) != null ? SelfNaviPresenter.getNavPresenter(parent.presenter).getCurrentRouteId() : ""
                , SelfNaviPresenter.getNavPresenter(parent.presenter) != null && SelfNaviPresenter.getNavPresenter(parent.presenter).isSimulating(), parent.contract.getReportCallback(),false);
        if (ReportManagerV2.getInstance().isVerifyDialogShow()){
            ReportManagerV2.getInstance().forceCloseVerifyDialog();
        }
        ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
        if (reportManagerV2.isEventVoteBottomViewOpen()){
            reportManagerV2.hideEventVoteBottomView(false);
        }
    }
}
