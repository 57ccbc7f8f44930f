package com.didi.sdk.keyreport;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BasePopUpView;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindowDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.MapVerifyDialog;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * The one-key report's entry for a page: who reports (FixInfo) and where the page is
 * (RealTimeInfo). It opens the report dialog with the report types of the configuration (the
 * bundled one at once where there is one, the server's when it answers), a report's detail page
 * for a place (new place, place wrong), the map's verification question and a traffic event's vote
 * panel; and closes them.
 */
public class ReportEntry {

    /** Which detail page a place report opens. */
    public enum DetailPageType {
        TYPE_ADD_NEW,
        TYPE_OTHERS,
        TYPE_REPORT_ERROR
    }

    /** The place a detail page is about. */
    public static class ExtraPoiParams {
        public String poiid;
        public String address;
        public String displayname;
        public LatLng latlng;
        public String userid;
        public String entranceType;
        public String locationType;
    }

    /** Told when the report dialog went away. */
    public interface DialogCallback {
        void onDialogDismiss();
    }

    private final Activity mActivity;
    private final FixInfo mFixInfo;
    private final RealTimeInfo mRealTimeInfo;
    private BottomPopupDialog mReportDialog;
    private MapVerifyDialog mVerifyDialog;
    private MapVerifyCallBack mMapVerifyCallBack;
    private IBottomPopupWindowDialog mEventVoteDialog;

    public ReportEntry(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        mActivity = activity;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
    }

    public FixInfo getFixInfo() {
        return mFixInfo;
    }

    public void showReportDialog() {
        showReportDialog(false, true, null);
    }

    /**
     * Opens the report dialog: full screen where the page is, half a screen in the new style, about
     * the traffic event where one is given.
     */
    public void showReportDialog(boolean fullscreen, boolean isShowHaitunNewStyleUI, TrafficInfo trafficInfo) {
        if (mFixInfo == null || CommonUtil.invalidActivity(mActivity) || isReportDialogOpen()) {
            return;
        }
        final boolean halfScreen = isShowHaitunNewStyleUI || !CommonUtil.isDriverClient(mFixInfo);
        DialogInfo local = ApolloUtil.getDialogInfo(mActivity, mFixInfo, mRealTimeInfo, halfScreen);
        if (local != null) {
            openReportDialog(local, halfScreen, fullscreen, trafficInfo).show();
        }
        final boolean shown = local != null;
        final boolean full = fullscreen;
        final TrafficInfo traffic = trafficInfo;
        ApolloUtil.fetchItemsConfig(mActivity, mFixInfo, mRealTimeInfo, halfScreen, info -> {
            if (info == null || CommonUtil.invalidActivity(mActivity)) {
                return;
            }
            info.trafficInfo = traffic;
            if (shown) {
                if (isReportDialogOpen()) {
                    mReportDialog.populateData(info);
                }
            } else {
                openReportDialog(info, halfScreen, full, traffic).show();
            }
        });
    }

    private BottomPopupDialog openReportDialog(DialogInfo dialogInfo, boolean halfScreen, boolean fullscreen,
                                               TrafficInfo trafficInfo) {
        dialogInfo.trafficInfo = trafficInfo;
        BasePopUpView.PopupType type = halfScreen ? BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN
                : BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN;
        BottomPopupDialog dialog = new BottomPopupDialog(mActivity, dialogInfo, mFixInfo, mRealTimeInfo, type,
                CommonUtil.isDriverClient(mFixInfo));
        dialog.setFullscreen(fullscreen, false);
        dialog.setTrafficInfo(trafficInfo);
        dialog.setCallback(() -> {
            if (mReportDialog == dialog) {
                mReportDialog = null;
            }
        });
        mReportDialog = dialog;
        return dialog;
    }

    /**
     * Opens a place report's detail page (a new place, a wrong place, another problem) with the
     * configured report type, without the report dialog.
     */
    public void showReportDetail(DetailPageType pageType, ExtraPoiParams extraPoiParams) {
        if (mFixInfo == null || CommonUtil.invalidActivity(mActivity)) {
            return;
        }
        DialogInfo dialogInfo = ApolloUtil.getDialogInfo(mActivity, mFixInfo, mRealTimeInfo, true);
        if (dialogInfo == null) {
            return;
        }
        openReportDialog(dialogInfo, true, false, null).showDetail(pageType, extraPoiParams);
    }

    /** True while the report dialog is on screen. */
    public boolean isReportDialogOpen() {
        return mReportDialog != null && mReportDialog.isShowing();
    }

    /** True while the report dialog shows and is not on its way out. */
    public boolean isReportEntryShow() {
        return isReportDialogOpen() && BottomPopupDialog.self == mReportDialog;
    }

    /** Closes the report dialog and its detail page, and the verification question. */
    public void forceFinishReport(Activity activity) {
        if (mReportDialog != null) {
            mReportDialog.forceFinish(activity != null ? activity : mActivity);
            mReportDialog = null;
        }
        forceCloseVerifyDialog(MapVerifyDialog.FORCE_CLOSE_RESULT);
    }

    public void onDestroy() {
        forceFinishReport(mActivity);
        hideEventVoteBottomView(false);
    }

    /** Asks the map's verification question; a question already open gets the new one. */
    public void showVerifyDialog(VerificationEventParam param) {
        if (param == null || CommonUtil.invalidActivity(mActivity)) {
            return;
        }
        if (isVerifyDialogShow()) {
            mVerifyDialog.updateMapVerifyDialogParam(param);
            return;
        }
        mVerifyDialog = new MapVerifyDialog(mActivity, param);
        mVerifyDialog.setMapVerifyCallBackListener(mMapVerifyCallBack);
        mVerifyDialog.show();
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack callBack) {
        mMapVerifyCallBack = callBack;
        if (mVerifyDialog != null) {
            mVerifyDialog.setMapVerifyCallBackListener(callBack);
        }
    }

    public boolean isVerifyDialogShow() {
        return mVerifyDialog != null && mVerifyDialog.isShowing();
    }

    /** Closes the verification question as closed from outside. */
    public void forceCloseVerifyDialog(int resultType) {
        if (mVerifyDialog != null) {
            mVerifyDialog.dissmissDialog(resultType);
            mVerifyDialog = null;
        }
    }

    /**
     * Shows a traffic event's vote panel over the page's view: the event's detail, its votes and
     * its update button. A panel already open gives way to the new event. The panel is shown full
     * screen for the car's screen, with the navigation bar hidden for the other's, on the given
     * page (a show type of {@link IBottomPopupWindowDialog}).
     */
    public void showEventVoteFragment(int containerViewId, View view, EventVoteParams eventVoteParams,
                                      boolean isForCar, boolean isForOther, int defaultShowPage,
                                      IBottomPopupWindowDialog.ExtendData extendData) {
        if (mFixInfo == null || eventVoteParams == null || CommonUtil.invalidActivity(mActivity)) {
            return;
        }
        eventVoteParams.isNightMode = mFixInfo.isNightMode();
        if (mEventVoteDialog == null) {
            mEventVoteDialog = new BottomPopupWindowDialog(mActivity, view, mFixInfo, mRealTimeInfo, eventVoteParams);
        }
        mEventVoteDialog.showDialog(eventVoteParams, isForCar, isForOther, defaultShowPage, extendData);
    }

    /** Closes the event's vote panel; hidden by the page itself where isHide is set. */
    public void hideEventVoteBottomView(boolean isHide) {
        if (mEventVoteDialog != null) {
            mEventVoteDialog.dismiss(isHide);
        }
    }

    /** Starts the vote panel's time to close itself again. */
    public void resetCountdownTime() {
        if (mEventVoteDialog != null) {
            mEventVoteDialog.resetCountDownTime();
        }
    }

    public boolean isEventVoteBottomViewOpen() {
        return mEventVoteDialog != null && mEventVoteDialog.isEventVoteBottomViewOpen();
    }

    /** The event the open vote panel shows, or null. */
    public IBottomPopupWindowDialog.EventInfo getEventVoteBottomViewEventInfo() {
        return mEventVoteDialog != null ? mEventVoteDialog.getEventVoteBottomViewEventInfo() : null;
    }

    /** True while a vote panel that the driver opened (not one shown by itself) is up. */
    public boolean isShowingManualEventVoteBottomView() {
        return isEventVoteBottomViewOpen() && !mEventVoteDialog.isAutoShow();
    }

    /**
     * Asks the server for an event's vote detail, as the given requester where one is given; the
     * answer comes back with the event's id, a failure with the id and the error's text.
     */
    public void fetchEventVoteDetail(final String eventId, String requsterType, final FetchEventVoteDetailCallBack callBack) {
        if (mFixInfo == null) {
            return;
        }
        HashMap<String, Object> params = NetworkParameter.getEventDetailParameter(mFixInfo, eventId, mActivity);
        if (!TextUtils.isEmpty(requsterType)) {
            params.put("requester_type", requsterType);
        }
        RpcServiceEventVote service =
                NetworkParameter.getRpcService1(mActivity, RpcServiceEventVote.class, "https://poi.map.example");
        service.fetchEventVoteDetail(params, new RpcService.Callback<EventVoteDetail>() {
            @Override
            public void onSuccess(EventVoteDetail result) {
                if (callBack != null) {
                    callBack.onSuccess(eventId, result);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callBack != null) {
                    callBack.onFailure(eventId, String.valueOf(exception));
                }
            }
        });
    }
}
