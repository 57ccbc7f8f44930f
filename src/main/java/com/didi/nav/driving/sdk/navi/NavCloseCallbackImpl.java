/*
 * Handles the navigation presenter's close events for this page. onCloseStart asks the route model
 * for a route again. onCloseEnd speaks the finish text and turns navigation off. An arrival speaks
 * either the activity card's text or the arrival text. On arrival the closing work in
 * CloseCardRunnable runs at once, or, when the card can show, only after the card's callback
 * fires. While the hot activity feature is enabled, the closed flag stops repeated arrivals from
 * being handled twice.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

class NavCloseCallbackImpl implements DiDiNavigationContract.INavigationPresenter.NavCloseCallback {

    final MapReadyCallback parent;

    // 开关打开时只处理第一次到达
    public boolean closed;

    public NavCloseCallbackImpl(MapReadyCallback p) {
        parent = p;
        closed = false;
    }

    /**
     * Requests again from the start POI captured in onStart(), not the current position.
     */
    @Override
    public void onCloseStart() {
        // The model is unset until MapReadyCallback has run, so this relies on the map having
        // become ready; the result goes to routeCallback, which drops it once the page is stopped.
        SelfNaviContract.ISelfNaviModel model = SelfNaviPresenter.getModel(parent.presenter);
        NaviPoi poi = SelfNaviPresenter.getStartPoi(parent.presenter);
        model.requestRoute(poi, parent.poi, parent.info, SelfNaviPresenter.getRouteCallback(parent.presenter));
    }

    @Override
    public void onCloseEnd() {
        // Unlike NavTtsCallbackImpl, this speaks through the presenter with no stopped check.
        SelfNaviPresenter.speak(parent.presenter, new DiDiTtsText(parent.context.getResources().getString(R.string.nav_finish_text)));

        // 更新的导航的状态
        parent.contract.setNavigating(false);
        //关闭验证弹框
        if (ReportManagerV2.getInstance().isVerifyDialogShow()) {
            ReportManagerV2.getInstance().forceCloseVerifyDialog();
        }
    }

    @Override
    public void onCloseWithArrival(NavArrivedEventBackInfo arrivedEventBackInfo, boolean naviRealArrived) {
        MR2Log.d(SelfNaviPresenter.TAG,
                "onCloseByArrived "
                        + "isStop=" + SelfNaviPresenter.isStopped(parent.presenter)
                        + " isMapVisibility=" + SelfNaviPresenter.isMapVisible(parent.presenter)
                        + " isMission=" + ReportManagerV2.getInstance().isVerifyDialogShow()
                        + " isAllReportEntryShow" + ReportManagerV2.getInstance().isReportEntryShow()
                        + " isEventVoteBottomViewOpen" + ReportManagerV2.getInstance().isEventVoteBottomViewOpen()
                        + " getNavWindowShow=" + MapSettingManager.getInstance(parent.context).getNavWindowShow()
        );
        // With the feature on, only the first arrival passes. Nothing in this class sets closed
        // back to false, but MapReadyCallback creates a new instance on each map ready. With the
        // feature off, every arrival is handled.
        if (SelfNaviHotActivityPresenter.isFeatureEnabled()) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // The card shows only if a hot activity presenter exists and wants a card, the page is not
        // stopped, and none of the following is showing: the verify dialog, the report entry, the
        // vote bottom view or the quick setting window. Example: with the setting window open,
        // shouldShowCard is false, so the arrival text is spoken and the closing work runs at
        // once.
        boolean shouldShowCard = SelfNaviPresenter.getHotActivityPresenter(parent.presenter) != null &&
                SelfNaviPresenter.getHotActivityPresenter(parent.presenter).shouldShowCard() &&
                !SelfNaviPresenter.isStopped(parent.presenter) &&
                !ReportManagerV2.getInstance().isVerifyDialogShow() && !ReportManagerV2.getInstance().isReportEntryShow() &&
                !ReportManagerV2.getInstance().isEventVoteBottomViewOpen() &&
                !MapSettingManager.getInstance(parent.context).getNavWindowShow();

        String text =  shouldShowCard ? SelfNaviPresenter.getHotActivityPresenter(parent.presenter).getEndTtsText() : parent.context.getResources().getString(R.string.nav_arrive_destination_tts);
        SelfNaviPresenter.speak(parent.presenter, new DiDiTtsText(text));

        // The runnable is built in both cases; only the moment it runs differs.
        Runnable r = new CloseCardRunnable(this);
        // 展示卡片时等卡片关闭后再收尾
        if (shouldShowCard) {
            // The card's callback runs r when the card reports an action, so contract and dialog
            // cleanup wait until then.
            SelfNaviPresenter.getHotActivityPresenter(parent.presenter).show(new HotActivityCallback(this, r));
        } else {
            r.run();
        }

    }
}
