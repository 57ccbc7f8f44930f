/*
 * Shows a full-screen bottom popup of report items over an activity and sends the item the user
 * taps into one of several report flows. The constructor picks a driver or passenger popup view
 * and fills it from DialogInfo. show() applies night mode and fullscreen window flags, then plays
 * an entry animation. Closing goes through dismissImplement, which plays an exit animation and
 * dismisses only once it ends; mIsAnimating, toggled by SimpleAnimationListener, blocks show and
 * close while any animation runs. A tapped item goes through onInnerItemClick to startReport,
 * which chooses an inner sub-menu, a screenshot, a more-info page (web or native) or a direct
 * report. The static self points at the dialog currently shown.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.media.galleryimage.BottomListMenu;
import com.didi.sdk.keyreport.media.screenshot.ScreenShotCallback;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.KeyReportIdGenerator;
import com.didi.sdk.keyreport.tools.KeyReportWebUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own cancel, dismiss and show listener, registered in onCreate, and as the popup
 * view's DialogListener, so item taps and close requests from the view come back here.
 */
public class  BottomPopupDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, BasePopUpView.DialogListener, DialogInterface.OnShowListener {
    /**
     * Set once in the constructor, either to the driver or the passenger view; item data, styling
     * and both animations go through it.
     */
    public BasePopUpView mBottomPopupView;
    private Activity activity;
    private DialogInfo dialogInfo;
    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    private ReportItem mReportItem;
    private TrafficInfo mTrafficInfo;
    private ReportEntry.DialogCallback dialogCallback;
    private BasePopUpView.PopupType mPopupType;
    private boolean fullscreen;
    private boolean isHideNavigation;
    /**
     * Time in milliseconds of the last accepted item tap; it moves only when a tap is accepted.
     */
    private long lastClickTime = 0;
    public boolean isAllowDialogTimerClose = true;
    /**
     * Set in show(); cleared in dismissImplement and in onDismiss, the latter only while it still
     * points at this instance.
     */
    public static BottomPopupDialog self;
    /**
     * Selects the driver view in the constructor and, in jumpMoreInfo, the rule that a non-empty
     * web URL alone opens the web page.
     */
    private boolean isDriverClient = false;

    /**
     * In the driver case dialogInfo is read directly, so it must be non-null; the driver view
     * shows its title only when traffic info is present. Passing this to setItemsData is what
     * routes taps to onInnerItemClick and close requests to onClose.
     */
    public BottomPopupDialog(Activity context, DialogInfo dialogInfo, FixInfo fixInfo,
                             RealTimeInfo realTimeInfo, BasePopUpView.PopupType popupType, boolean isDriverClient) {
        super(context, getDialogStyle());
        this.isDriverClient = isDriverClient;
        if (isDriverClient) {
            mBottomPopupView = new DriverBottomPopupView(context, popupType, fixInfo);
            if (dialogInfo.trafficInfo != null) {
                ((DriverBottomPopupView)mBottomPopupView).updateDialogTitleVisibility(View.VISIBLE);
            }
        } else {
            mBottomPopupView = new BottomPopupView(context, popupType);
        }

        activity = context;
        this.dialogInfo = dialogInfo;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mPopupType = popupType;

        mBottomPopupView.setItemsData(dialogInfo, fixInfo, this);
        PoiBaseBamaiLog.info("ONE_KEY_REPORT_BAMAI", "BottomPopupDialog  realTimeInfo %s, fixInfo %s", CommonUtil.convertRealTimeParams(realTimeInfo),
                fixInfo == null ? "empty" : fixInfo);
    }

    /**
     * Returns at once while an animation is running, so repeated close requests don't start
     * overlapping exit animations. self is cleared before the animation, and dismiss() runs only
     * after the exit animation ends, and only if the host activity still exists and is not
     * finishing.
     */
    private void dismissImplement() {
        if (mIsAnimating) {
            return;
        }
        self = null;
        mBottomPopupView.downAnimation(
                new SimpleAnimationListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && !activity.isFinishing()) {
                                    dismiss();
                                }
                            }
                        }
                ));
    }

    /**
     * Static because it is needed in the super() call, before the instance exists; API 33 and
     * above get their own style.
     */
    public static int getDialogStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return R.style.report_style_popup_dialog_activity_android33;
        } else {
            return R.style.report_style_popup_dialog_activity;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Sends the kill-self action through the app-level LocalBroadcastManager so any listening
     * more-info page can close, then dismisses at once with no exit animation.
     */
    public void forceFinish(Context context) {
        LogUtils.d("ReportJoey", "forceFinish.");
        Intent intent = new Intent(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        dismiss();
    }

    /**
     *调用弹框关闭
     */
    @Override
    public void onClose() {
        dismissImplement();
    }

    /**
     * True from the start to the end of any entry or exit animation; show() and dismissImplement
     * return early while it is set.
     */
    private boolean mIsAnimating;

    /**
     * Runs on the first show. The no-title feature is requested only when not fullscreen, and it
     * must come before setContentView. setFullscreen has to be called before this for that choice
     * to apply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setOnCancelListener(this);
        setOnDismissListener(this);
        //监听Dialog show方法回调
        setOnShowListener(this);

        setContentView(mBottomPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the content view is set, so the window attributes are changed on a window
        // that already holds the popup view.
        initDialogParams();
    }

    /**
     * mFixInfo must be non-null here. Order: track the close type from the view, notify the
     * external callback, notify the FixInfo listener, then run the shared close handling for the
     * activity.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtils.d("zrz4568", "onDismiss");
        CommonUtil.trackEvent("map_report_quit_ck", CommonUtil.getUserType(mFixInfo), null, null, mRealTimeInfo,
                mFixInfo, mBottomPopupView.getCloseType());
        if (dialogCallback != null) {
            dialogCallback.onDialogDismiss();
        }
        if (mFixInfo.getReportdialogListener() != null) {
            mFixInfo.getReportdialogListener().onDialogDismiss();
        }

        CommonUtil.onCloseReportDialog(activity);
        // A newer dialog may have taken the static slot since this one was shown; clearing it only
        // on a match keeps that newer reference.
        if (self == this) {
            self = null;
        }
        super.dismiss();
    }

    /**
     * Drops taps less than 1000 ms after the last accepted one. Example: taps at 10,000 and 10,600
     * ms give 600 < 1000, so the second is ignored and lastClickTime stays 10,000; a tap at 11,000
     * ms is accepted.
     */
    @Override
    public void onInnerItemClick(ReportItem reportItem) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;

        ReportUtil.resetEnvironment();
        mReportItem = reportItem;
        // startReport shows dialogs and starts pages, so a call from another thread is posted to
        // the UI thread; the tracking event below then fires on the calling thread, possibly
        // before startReport has run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startReport();
                }
            });
        } else {
            startReport();
        }

        CommonUtil.trackEvent("map_report_selectissuetype_ck", CommonUtil.getUserType(mFixInfo), "", mReportItem.showInfo.report_type, null, null, "");
    }

    /**
     * The first back press (repeat count 0) plays the exit animation instead of the default
     * cancel, and returning true consumes the key; held-key repeats fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //拦截back键，并取消dialog
            dismissImplement();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * mFixInfo must be non-null; the FixInfo listener hears about it only after the window is
     * shown.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (mFixInfo.getReportdialogListener() != null) {
            mFixInfo.getReportdialogListener().onDialogShow();
        }
    }

    /**
     * Replaces the stored DialogInfo and refills the view; later more-info jumps use the new
     * moreInfo.
     */
    public void populateData(DialogInfo dialogInfo) {
        LogUtils.d("ReportJoey", "populateData with dialog info:%s.", dialogInfo);
        this.dialogInfo = dialogInfo;
        mBottomPopupView.setItemsData(dialogInfo, mFixInfo, this);
    }

    public void setCallback(ReportEntry.DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Read in onCreate and show(), so it must be set before the first show to take effect.
     */
    public void setFullscreen(boolean mFullscreen, boolean mHideNavigation) {
        fullscreen = mFullscreen;
        isHideNavigation = mHideNavigation;
    }

    /**
     * Stored here and attached to the selected item at the start of each startReport.
     */
    public void setTrafficInfo(TrafficInfo trafficInfo) {
        this.mTrafficInfo = trafficInfo;
    }

    /**
     * Each call makes a new report id. The URI builder depends on the host package: the two
     * passenger packages first record a start-time event, the two driver-side packages build a URI
     * only when a web container provider is registered, and any other package leaves uri null,
     * which is still passed to goToWeb.
     */
    private void handleWebUrl(String webUrl) {
        String reportId = KeyReportIdGenerator.generate(null);
        String packageName = WsgSecInfo.packageName(activity.getApplicationContext());
        Uri uri = null;

        if ("com.sdu.didi.psnger".equalsIgnoreCase(packageName) || "com.didi.mini.passenger".equalsIgnoreCase(packageName)) {
            CommonUtil.trackKeyReportStartTimeEvent(mFixInfo.getUsertype(), reportId, CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
            uri = KeyReportWebUtil.getUriForPassengeTrafficReport(webUrl, mRealTimeInfo, mFixInfo, mReportItem, reportId);
        } else if ("com.sdu.didi.gsui".equalsIgnoreCase(packageName)
                || "com.didichuxing.supervise".equalsIgnoreCase(packageName)) {
            if (KeyReportWebFactory.getSingleton().getWebContainerProvider() != null) {
                uri = KeyReportWebUtil.getUriForDriverTrafficReport(webUrl, mRealTimeInfo, mFixInfo, reportId, getContext());
            }
        }
        PoiBaseBamaiLog.debug("ONE_KEY_REPORT_BAMAI", "uri", uri);
        KeyReportWebUtil.goToWeb(activity, uri);
    }

    /**
     * 初始化Dialog布局参数
     */
    private void initDialogParams() {
        Window window = getWindow();
        //修改布局动画
        window.setWindowAnimations(R.style.report_style_dialog_animation);
        //设置全屏布局，去除Dialog原始间距
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Registers the finish receiver before leaving, so the result of the more-info page can be
     * handled. mapParameter is made to carry the current product id and user type, and is created
     * if absent. Example: a passenger with a web URL but an empty order id gets the native
     * MoreInfoActivity.
     */
    private void jumpMoreInfo() {
        LogUtils.d("ReportJoey", "Jump to more activity");
        registerReportReceiver(activity, mFixInfo, mRealTimeInfo, dialogInfo, mReportItem);

        if (mReportItem.mapParameter != null) {
            mReportItem.mapParameter.bussinessId = mFixInfo.getProductid();
            mReportItem.mapParameter.userType = mFixInfo.getUsertype();
        } else {
            MapParameter parameter = new MapParameter(mFixInfo.getProductid(), mFixInfo.getUsertype());
            mReportItem.mapParameter = parameter;
        }

        String webUrl = mReportItem.showInfo.webUrl;
        if (isDriverClient) {
            if (!TextUtils.isEmpty(webUrl)) {
                handleWebUrl(webUrl);
            } else {
                MoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo,
                        CommonUtil.getUserType(mFixInfo));
            }
        } else {
            // The passenger web page needs three things: web mode enabled, a non-empty URL and a
            // non-empty order id.
            if (CommonUtil.isUseWeb() && !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(mRealTimeInfo.getOrderID())) {
                handleWebUrl(webUrl);
            } else {
                MoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo,
                        CommonUtil.getUserType(mFixInfo));
            }
        }
    }

    private void registerReportReceiver(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo,
                                        DialogInfo dialogInfo, ReportItem reportItem) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);

        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(
                CommonUtil.getMoreInfoActivityFinishReceiver(activity, fixInfo, realTimeInfo, dialogInfo, reportItem),
                intentFilter);
    }

    /**
     * Only the first parallel_list entry is used. Its sub-titles become the menu labels in the
     * same order, so a menu index is also a report_list index. Example: three sub-items give a
     * three-entry menu; picking 2 stores 2 and marks report_list[2] selected. A null or empty list
     * shows no menu.
     */
    private void showBottomMenu(Activity activity) {
        if (mReportItem.showInfo.parallel_list == null || mReportItem.showInfo.parallel_list.isEmpty()) {
            return;
        }

        int index = 0;
        String[] items = new String[mReportItem.showInfo.parallel_list.get(0).report_list.size()];
        for (ItemShowInfo.EventItemInfo eventItemInfo : mReportItem.showInfo.parallel_list.get(0).report_list) {
            items[index++] = eventItemInfo.sub_report_title;
        }

        BottomListMenu bottomMenu = new BottomListMenu(activity, mBottomPopupView, items, isDriverClient);
        bottomMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
            @Override
            public void onItemSelected(int index) {
                mReportItem.extraInfo.bottomPopMenuSelectedIndex = index;
                mReportItem.showInfo.parallel_list.get(0).report_list.get(index).is_selected = true;

                // A half-screen popup plays its exit animation before moving on; other popup types
                // stay open under the next page.
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            }
        });

        bottomMenu.showDialog();
    }

    /**
     * Returns when the activity is not valid. trafficInfo is attached before the map-router call
     * so that call sees it. Branches are tried in order: inner sub-menu, screenshot, more-info
     * page, and otherwise a direct report.
     */
    private void startReport() {
        if (CommonUtil.invalidActivity(activity)) {
            return;
        }
        mReportItem.trafficInfo = mTrafficInfo;
        CommonUtil.reportToMapRouter(activity, null, mReportItem);
        if (mReportItem == null || mReportItem.extraInfo == null) {
            return;
        }
        if (mReportItem.extraInfo.needInnerPopup) {
            showBottomMenu(activity);
        } else if (ScreenshotHelper.shouldTakeScreenShot(mReportItem)) {
            // Two callbacks: mScreenShotCallback handles a finished screenshot, and the
            // UiScreenshotCallback closes a half-screen popup, then reports with the values the
            // helper hands back.
            ScreenshotHelper.takeScreenShot(activity, mReportItem, mScreenShotCallback, mFixInfo, mRealTimeInfo,
                    CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo),
                    new UiScreenshotCallback() {
                        @Override
                        public void onScreenshotToken(Activity mActivity, ReportItem mReportItem, FixInfo mFixInfo,
                                                      RealTimeInfo mRealTimeInfo, RpcService.Callback<ReportResult> mCallback) {
                            if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                                dismissImplement();
                            }
                            ReportUtil.tryReport(mActivity, mReportItem, mFixInfo, mRealTimeInfo, mCallback);
                        }
                    });
        } else if (mReportItem.extraInfo.needMoreInfo) {
            if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                dismissImplement();
            }
            jumpMoreInfo();
        } else {
            if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                dismissImplement();
            }
            ReportUtil.tryReport(activity, mReportItem, mFixInfo, mRealTimeInfo,
                    CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo));

            //路况场景二级页上报
            if (mReportItem.trafficInfo != null) {
                Map<String, Object> omegaMap = new HashMap<>();
                omegaMap.put("reporttype", mReportItem.showInfo.report_type);
                Omega.trackEvent("map_report_light_sub_ck", omegaMap);
            }
        }
    }

    /**
     * Ignored during an animation. Night mode is applied before super.show() so the view is styled
     * before it becomes visible, and self is set here for outside lookups.
     */
    @Override
    public void show() {
        if (mIsAnimating) {
            return;
        }
        //外部掉起时提前注入值
        mBottomPopupView.isNightMode = mFixInfo.isNightMode();
        mBottomPopupView.upDateContentViewStyle(mFixInfo.isNightMode());
        self = this;
        // Keep the window unfocusable while it is shown, then restore focus after switching to fullscreen
        if (fullscreen && getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullscreen) {
            if (fullscreen) {
                // Applied after the window is shown; focus is given back only after the fullscreen
                // switch.
                FullscreenUtils.openFullScreenModel(getWindow(), isHideNavigation);
                FullscreenUtils.cutoutUnderP(activity, getWindow(), true);
            }
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        LogUtils.d("ReportJoey", "show report dialog.");

        // Once the entry animation ends, the view re-checks where its bottom message sits; the
        // null check guards the posted runnable.
        mBottomPopupView.upAnimation(new SimpleAnimationListener(new Runnable() {
            @Override
            public void run() {
                if (mBottomPopupView != null) {
                    mBottomPopupView.checkBottomMsgShowPostion();
                }
            }
        }));
    }

    /**
     * Lets the screenshot helper hand the report arguments back once the screenshot is ready, so
     * the caller decides what happens before reporting.
     */
    public interface UiScreenshotCallback {
        void onScreenshotToken(Activity activity, ReportItem reportItem, FixInfo fixInfo, RealTimeInfo realTimeInfo, RpcService.Callback<ReportResult> callback);
    }

    /**
     * Toggles mIsAnimating around an animation. On end, the runnable is posted to the view's queue
     * rather than run inline, so it runs after the animation callback returns and after the flag
     * is cleared. A null runnable is allowed.
     */
    public class SimpleAnimationListener implements Animation.AnimationListener {

        private Runnable mRunnable;

        private SimpleAnimationListener(Runnable mRunnable) {
            this.mRunnable = mRunnable;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mIsAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mRunnable != null) {
                mBottomPopupView.post(mRunnable);
            }
            mIsAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Picks the item stored as the tag of the item view under the fixed key for each type; that
     * key must be in the view's map. For a report-error with POI params and FixInfo, mapParameter
     * gets address, display name and POI id, with empty strings for missing values, and the
     * coordinates as strings only when latlng is present (for example 39.9 becomes "39.9"). It is
     * also marked as coming from suggestions.
     */
    public void showDetail(ReportEntry.DetailPageType type, ReportEntry.ExtraPoiParams extraPoiParams) {
        if (mBottomPopupView != null) {
            Map<String, ItemView> itemViewMap = mBottomPopupView.getItemViewMap();
            switch (type) {
                case TYPE_ADD_NEW:
                    mReportItem = (ReportItem) itemViewMap.get("50000").getTag();
                    break;
                case TYPE_OTHERS:
                    mReportItem = (ReportItem) itemViewMap.get("19000").getTag();
                    break;
                case TYPE_REPORT_ERROR:
                    mReportItem = (ReportItem) itemViewMap.get("51000").getTag();
                    if(extraPoiParams != null && mFixInfo != null){
                        if (mReportItem.mapParameter == null) {
                            mReportItem.mapParameter = new MapParameter(mFixInfo.getProductid(), mFixInfo.getUsertype());
                        }
                        mReportItem.mapParameter.address = TextUtils.isEmpty(extraPoiParams.address) ? "" : extraPoiParams.address;
                        mReportItem.mapParameter.addressAmend = TextUtils.isEmpty(extraPoiParams.displayname) ? "" : extraPoiParams.displayname;
                        mReportItem.mapParameter.poiid = TextUtils.isEmpty(extraPoiParams.poiid) ? "" : extraPoiParams.poiid;

                        if (extraPoiParams.latlng != null) {
                            mReportItem.mapParameter.latitude = String.valueOf(extraPoiParams.latlng.latitude);
                            mReportItem.mapParameter.longitude = String.valueOf(extraPoiParams.latlng.longitude);
                        }
                        mReportItem.mapParameter.isFromSug = true;
                    }
                    break;
            }
            // A sub-menu item skips its menu here: the first sub-item (index 0) is preselected
            // before the jump. An item that needs neither a sub-menu nor more info does nothing.
            if (mReportItem.extraInfo.needInnerPopup) {
                mReportItem.extraInfo.bottomPopMenuSelectedIndex = 0;
                mReportItem.showInfo.parallel_list.get(0).report_list.get(0).is_selected = true;
                jumpMoreInfo();
            } else if (mReportItem.extraInfo.needMoreInfo) {
                jumpMoreInfo();
            }
        }
    }

    /**
     * Reads mReportItem when the screenshot finishes, not when it started. Only items that need
     * more info close a half-screen popup and open the more-info page; in the code here it returns
     * false every time.
     */
    private ScreenShotCallback mScreenShotCallback = new ScreenShotCallback() {
        @Override
        public boolean onFinish(Uri result) {
            ItemExtraInfo extraInfo = mReportItem.extraInfo;
            if (extraInfo != null && extraInfo.needMoreInfo) {
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            }
            return false;
        }
    };
}
