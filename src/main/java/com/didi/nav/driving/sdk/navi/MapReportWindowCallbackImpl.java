/*
 * Answers the navigation presenter's questions about the report window by reading state from the
 * ReportManagerV2 singleton and a static flag on EventDetailLSDialog. It also carries out open,
 * close and dismiss requests on that same singleton.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;

class MapReportWindowCallbackImpl implements DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack {

    final MapReadyCallback parent;

    public MapReportWindowCallbackImpl(MapReadyCallback p) {
        parent = p;
    }

    @Override
    public boolean isReportEnabled() {
        return ReportManagerV2.getInstance().isReportDialogOpen();
    }

    @Override
    public boolean isReportVisible() {
        return ReportManagerV2.getInstance().isManualEventVoteBottomViewShowing();
    }

    @Override
    public void onReportClose() {
        ReportManagerV2.getInstance().forceFinishReport();
    }

    @Override
    public boolean isReportLocked() {
        // This reads a static flag, so it reflects whichever event detail dialog last set it, not
        // one tied to this page.
        return EventDetailLSDialog.sEventDetailDialogShow;
    }

    /**
     * Opening hides an open vote bottom view, passing false; a single tap on the map passes true
     * instead.
     */
    @Override
    public void onReportOpen() {
        ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
        if (reportManagerV2.isEventVoteBottomViewOpen()){
            reportManagerV2.hideEventVoteBottomView(false);
        }
    }

    @Override
    public void onReportDismiss() {
        // Dismissal first does the same hiding as onReportOpen(), then finishes any report in
        // progress, the same step onReportClose() takes.
        onReportOpen();
        ReportManagerV2.getInstance().forceFinishReport();
    }

    @Override
    public boolean isReportSubmitted() {
        return ReportManagerV2.getInstance().isReportEntryShow();
    }

    @Override
    public boolean isEventVoteBottomViewOpen() {
        ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
        return reportManagerV2.isEventVoteBottomViewOpen();
    }
}
