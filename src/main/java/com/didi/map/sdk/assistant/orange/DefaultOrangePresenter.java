/*
 * Connects an assistant button view and a voice overlay to the shared VoiceManager singleton for
 * one named page. initVoiceAssist sets isInit, builds an action executor and registers a UI
 * listener under the page name; it runs directly or from onSettingEnable and onAccountChanged.
 * Taps and wake-ups go through handleEvent. Wake-ups arriving through the listener attach the
 * overlay on the handler thread. Actions returned to the executor are either handled locally or
 * passed to the host executor, and every outcome goes to OrangeActionExecutor. Lifecycle callbacks
 * flip isPaused and isHide, re-register or clear the listener, and recompute the button status in
 * handleStateChanged.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.fullscreen.RomHelper;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Shares mContext, mCurrentState, isInit, isPaused and isHide with the base presenter. Most public
 * entry points first check isInit, so nothing reaches VoiceManager until initVoiceAssist has run.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DefaultOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {

    private static final String TAG = "VoiceManager_Orange";

    /**
     * Pending delayed audio-focus release posted by onHide; cancelled by onShow.
     */
    private Runnable mPendingReleaseFocus;


    /**
     * Registered with VoiceManager under mCurrentPageName by initVoiceAssist, onResume and onShow.
     * onDestroy compares the registered listener against this field by identity, so the field must
     * not be reassigned.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        @Override
        public void audioPermissionForbiddenInCallState(boolean isForbidden) {
            handleStateChanged();
        }

        @Override
        public void audioPermissionForbiden(boolean isForbidden) {
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isForbidden);
            }
        }

        @Override
        public void wakeUp(final boolean passive, final IHintSoundPlayDone playDone) {
            // The work is posted to mHandler, so the checks below and the overlay attach run there
            // rather than on the caller's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        //已destroy，不再响应语音事件
                        log("wakeup return for is Destroy");
                        return;
                    }

                    // A wake-up for another page is dropped. The shared current page changes in
                    // onResume, onShow and onHide, so it only matches after this presenter has set
                    // it.
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        //非当前页面
                        log("wakeup return for is pause");
                        return;
                    }
                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                    // Asks for the listening hint texts again only when the earlier request left
                    // none cached for this page.
                    requestListeningContentIfNeed();
                    log("onWakeup");
                    // Casts mContext to Activity, so the context given to the constructor must be
                    // an Activity here. The listener reacts when the user closes the overlay: it
                    // closes the assistant, recomputes the status and notifies the callback and
                    // the subclass hook.
                    DidiVoiceViewPresenter presenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) mContext, mAttachViewGroup, false, false, false, 0, mCurrentPageName, new SimpleDidiVoiceListener() {
                        @Override
                        public void onQuitView(IDidiVoiceView view, int closeType) {
                            super.onQuitView(view, closeType);
                            VoiceManager.getInstance().closeVoiceAssistant(closeType, mContext);
                            handleStateChanged();
                            if (mCallBack != null) {
                                log("onQuitView");
                                mCallBack.onQuitView();
                            }
                            onQuitViewInner();
                        }
                    },null);

                    // Status 1 stays until handleStateChanged runs again. While it holds,
                    // handleEvent ignores further taps.
                    setStatus(1);
                    // Wraps the caller's playDone so it runs first, and onWelcomePlayDone runs
                    // after it when the greeting finishes.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter(mCurrentPageName, presenter, passive, new IHintSoundPlayDone() {
                        @Override
                        public void playDone() {
                            if (playDone != null) {
                                playDone.playDone();
                            }
                            onWelcomePlayDone();
                        }
                    });
                    BIProviderLoader.getInstance()
                            .reportOperationEvent(mContext, 5, getPageId(), 0, "", null);
                    onWakeupInner();
                }
            });
        }

        @Override
        public void onMultiTurnFinish() {
        }

        @Override
        public Latlng getMapCenter() {
            return getHostMapCenter();
        }


        @Override
        public String getPageId() {
            return PageName.getPageNameForOmega(mCurrentPageName);
        }

        @Override
        public String getDriverId() {
            return UserInfos.a().b().getUserId();
        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            // Returns null when the location manager has no last fix yet, so callers must handle a
            // missing position.
            DIDILocation lastLoc = DIDILocationManager.getInstance(mContext).getLastLocation();
            if (null != lastLoc) {
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.lat = lastLoc.getLatitude();
                rpcPoiBaseInfo.lng = lastLoc.getLongitude();
                return rpcPoiBaseInfo;
            }
            return null;
        }

        @Override
        public String getLinkName() {
            // An empty link name is returned for every page.
            return "";
        }

        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }
    };

    /**
     * Detaches the overlay and reports the close from the detach helper's callback. needRelease
     * controls only the audio focus release; onQuitViewInner runs in both cases.
     */
    private void detachDidiVoiceView(boolean needRelease) {
        DidiVoiceViewAttachHelper.detachDidiVoiceView(mAttachViewGroup, new Runnable() {
            @Override
            public void run() {
                AssistantOmegaReport.didiAssistantCloseReport(null, PageName.getPageNameForOmega(mCurrentPageName), UserInfos.a().b().getUserId(), VoiceManager.getInstance().mCurSessionId, 4);
            }
        });
        if (needRelease) {
            releaseAudioFocus();
        }
        onQuitViewInner();
    }

    /**
     * Static, so the debounce window is shared by every presenter instance in the process, not
     * kept per button.
     */
    private static long lastClickTime = 0;

    /**
     * Reports a double click when the gap since the last accepted click is strictly between 0 and
     * 1000 ms. Example: accepted at 10000, tap at 10600 gives a gap of 600, so it returns true.
     * The timestamp is not updated in that case, so a tap at 10900 is still measured from 10000. A
     * gap of 0, or a negative gap after a clock change, counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Construction only passes the context and page name to the base. The presenter stays inert
     * until initVoiceAssist sets isInit.
     */
    public DefaultOrangePresenter(Context context, String currentPageName) {
        super(context, currentPageName);
    }

    public DefaultOrangePresenter(Context context, String currentPageName, @Nullable Fragment fragment) {
        super(context, currentPageName, fragment);
    }

    @Override
    public String getLogTAG() {
        return TAG;
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    /**
     * Routes taps on the bound view through the debounce and handleEvent as a click. It pushes the
     * current status at once so the view matches state even when it is bound after init.
     */
    @Override
    public void bindView(final IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        this.orangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                handleEvent(true);
            }
        });
        this.orangeView.setStatus(mCurrentState);
    }

    @Override
    public void performOrangeViewClick() {
        // Unlike a bound-view tap, this path is not debounced and is ignored before init.
        if (!isInit) {
            return;
        }
        handleEvent(true);
    }

    @Override
    public void performOrangeViewWake() {
        if (!isInit) {
            return;
        }
        // Passes false, so openVoiceAssistant is told this was not a click.
        handleEvent(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown with VoiceManager runs only once. The fields below are cleared even when init
        // never happened.
        if (isInit) {
            isInit = false;
            VoiceAssistUIListener uiListener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            // Clears the page's listener only if it is this instance's, so another presenter
            // registered under the same page name keeps its listener.
            if (uiListener != null && uiListener == mVoiceAssistUiListener) {
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }
            // Passes false, so audio focus is not released on this path.
            detachDidiVoiceView(false);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        // mContext becomes null here, so this presenter must not be used again after onDestroy.
        mCallBack = null;
        cacheActionExecutor = null;
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens before init. After init, resume clears isPaused first, so the status and
        // any download callback see the page as active.
        if (isInit) {
            this.isPaused = false;
            handleStateChanged();
            // Takes the current page back and resumes the assistant only when the base allows it
            // and resources are downloaded. Otherwise the page stays registered as not current.
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            // Writes this page's executor and start and end POIs back into the shared singletons,
            // since those hold one value each.
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
            VoiceManager.getInstance().setStartPoi(mStartPoi);
            VoiceManager.getInstance().setEndPoi(mEndPoi);
            initAssistantConfig();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second onPause without a resume in between still detaches the overlay, but skips
        // listener clearing and the pause call.
        if (isPaused) {
            log("onPause error for current is paused");
            detachDidiVoiceView(false);
            return;
        }
        this.isPaused = true;

        // Audio focus is released at once here, unlike onHide, which delays it.
        detachDidiVoiceView(true);
        VoiceManager.getInstance().clearUiListener(mCurrentPageName);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName + "#onPause", mCurrentPageName);
    }

    @Override
    public void onHide() {
        super.onHide();
        this.isHide = true;
        handleStateChanged();
        detachDidiVoiceView(false);
        // Keeps the page current but with a null listener, so wake-ups are not delivered to this
        // presenter while hidden.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);
        // Audio focus is released 500 ms later rather than at once, giving the pause a moment to
        // take effect first. This timed runnable is cancelled if the page is shown again
        // within that time.
        mPendingReleaseFocus = new Runnable() {
            @Override
            public void run() {
                releaseAudioFocus();
            }
        };
        mHandler.postDelayed(mPendingReleaseFocus, 500);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The delayed release from onHide is cancelled even before init, so reshowing within 500
        // ms keeps audio focus.
        if (mPendingReleaseFocus != null) {
            mHandler.removeCallbacks(mPendingReleaseFocus);
            mPendingReleaseFocus = null;
        }
        // Mirrors onResume, except that initAssistantConfig is not called again.
        if (isInit) {
            this.isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
            VoiceManager.getInstance().setStartPoi(mStartPoi);
            VoiceManager.getInstance().setEndPoi(mEndPoi);
        }


    }

    /**
     * Stores the POI so onResume and onShow can restore it, and also pushes it to the shared
     * manager at once.
     */
    @Override
    public void setStartPoi(RpcPoiBaseInfo location) {
        this.mStartPoi = location;
        VoiceManager.getInstance().setStartPoi(location);
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo location) {
        this.mEndPoi = location;
        VoiceManager.getInstance().setEndPoi(location);
    }

    public void openVoiceAssist(boolean isOnClick) {
        VoiceManager.getInstance().openVoiceAssistant(isOnClick);
    }

    /**
     * Runs gates in order: visible state, active overlay, call state, record permission,
     * downloaded resources. The first failing gate returns and the assistant opens only if all
     * pass. Example: in a call with no permission, the call toast shows and no permission prompt
     * appears.
     */
    public void handleEvent(boolean isClick) {
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        if (mCurrentState == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }

        // 500 is the status handleStateChanged sets while a call is in progress, so a tap then
        // shows a toast and nothing opens.
        if(mCurrentState == 500){
            ToastHelper.showShortInfo(mContext,"当前通话状态，无法使用语音助手");
            return;
        }

        // The permission gate is skipped entirely when either the checker or the helper is null,
        // and the flow goes on to the download check.
        if (mPermissionCheckerchecker != null && mPermissionHelper != null && !mPermissionCheckerchecker.hasRecordPermission()) {
            // Uses the host fragment when there is one, so the prompt is tied to it. A plain
            // non-fragment activity falls back to the system request, which requires mContext to
            // be an Activity.
            if (mContext instanceof FragmentActivity) {
                if(getHostFragment() != null){
                    log("show permission dialog in fragment");
                    mPermissionHelper.checkAndPromptPermission(getHostFragment());
                }else {
                    log("show permission dialog");
                    mPermissionHelper.checkAndPromptPermission((FragmentActivity) mContext);
                }
            } else {
                mPermissionHelper.checkPermissionBySystem((Activity) mContext);
            }
            return;
        }

        if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            // The download callbacks only log, so the open is not repeated on success and the user
            // must tap again once resources are present.
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onFailure(Exception e, int code) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long l, long l1) {
                    log("download res l=" + l + " l1=" + l1);
                }

                @Override
                public void onSuccess(String s, String s1) {
                    log("download res success");
                }
            });
            return;

        } else {
            log("checkIsAssistantReady is  download");
        }
        openVoiceAssist(isClick);
    }

    /**
     * Sets isInit before anything else, so the listener and executor can act as soon as
     * VoiceManager starts calling them. isDown tells VoiceManager whether resources were already
     * downloaded.
     */
    @Override
    public void initVoiceAssist(boolean isDown) {
        super.initVoiceAssist(isDown);

        isInit = true;
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(ActionResult actionResult) {
                // A null action or empty action name is reported as status 2 straight away,
                // without calling onStartExecuteAction.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    ActionExecResult actionExecResult = new ActionExecResult();
                    actionExecResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                onStartExecuteAction(actionResult);
                // Set only by the navigation cases below. It runs only if the host executor later
                // returns status 0.
                Runnable dohandleWhenExeSuccess = null;
                // Cases that return are handled entirely here. The navigation cases and unknown
                // actions continue to the shared host-executor path after the switch.
                switch (actionResult.action) {
                    // The status starts at 0 and the brightness helper for the sub-action is given
                    // the result object. A missing or unknown sub-action, for example "left",
                    // leaves status 2.
                    case "bright_change": {
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        String brightAction = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(brightAction)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (brightAction) {
                                case "up":
                                    setBrightnessUp(actionExecResult);
                                    break;
                                case "max":
                                    setBrightnessMax(actionExecResult);
                                    break;
                                case "min":
                                    setBrightnessMin(actionExecResult);
                                    break;
                                case "down":
                                    setBrightnessDown(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    // These two are handed to ignoreActionResult without setting executResult.
                    case "ignore":
                    case "exception":
                        ignoreActionResult(actionResult);
                        return;

                    case "exception_net_unavailable": {
                        // Reported with the skip text. The shutdown case below is reported with
                        // the success text and an extra trailing argument.
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId, 3, actionResult.actionSkipTts, 1);
                        return;
                    }
                    case "shutdown": {
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId, 1, actionResult.actionSuccTts, 0, 1);
                        return;
                    }
                    // Nothing runs locally. The action is reported with status 0 and its own text.
                    case "chat_broadcast": {
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    // Same scheme as brightness, using the volume helpers. Status 2 is set for a
                    // missing or unrecognised sub-action.
                    case "volume_change": {
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        String volumeAction = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(volumeAction)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (volumeAction) {
                                case "up":
                                    setVolumeUp(actionExecResult);
                                    break;
                                case "max":
                                    setVolumeMax(actionExecResult);
                                    break;
                                case "min":
                                    setVolumeMin(actionExecResult);
                                    break;
                                case "down":
                                    setVolumeDown(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "turn_on_voice_square": {
                        ActionExecResult actionExecResult = new ActionExecResult();
                        // Opens the square only when the feature flag is on and a context is
                        // present. Both other cases report status 2. setPackage limits the view
                        // intent to a single app package.
                        if (isVoiceSquareOpen()) {
                            if (mContext != null) {
                                actionExecResult.exeStatus = 0;
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                                intent.setPackage(WsgSecInfo.n0(mContext));
                                mContext.startActivity(intent);
                            } else {
                                actionExecResult.exeStatus = 2;
                            }
                        } else {
                            actionExecResult.exeStatus = 2;
                        }
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    // No break or return, so these cases fall through default into the shared
                    // execution below. The parsed end POI only adds a report after success.
                    case "show_navi_line":
                    case "navi_poi_func_start": {

                        final EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                        // All three levels must be present to schedule the report. Otherwise the
                        // action is still executed, just without it.
                        if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {
                            dohandleWhenExeSuccess = new Runnable() {
                                @Override
                                public void run() {
                                    String srctag = endPoiData.end_poi.base_info.srctag;
                                    log("go home or company, srctag=" + srctag);
                                    if (!TextUtils.isEmpty(srctag)) {
                                        DIDILocation lastLocation = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastLocation();
                                        String naviType = "";
                                        // Picks the report's navigation type from the action:
                                        // show_navi_line gives "routeselection" and
                                        // navi_poi_func_start gives "fullnavi".
                                        if (actionResult.action.equals("show_navi_line")) {
                                            naviType = "routeselection";
                                        } else if (actionResult.action.equals("navi_poi_func_start")) {
                                            naviType = "fullnavi";
                                        }
                                        // Only the home and company tags are reported, and other
                                        // non-empty tags are just logged. A missing last location
                                        // is sent as 0,0.
                                        if (srctag.equals("company") || srctag.equals("home")) {
                                            AssistantOmegaReport.didiAssistantHomeOrCompany(UserInfos.a().b().getUserId(), System.currentTimeMillis() + "", lastLocation == null ? 0 : lastLocation.getLatitude(), lastLocation == null ? 0 : lastLocation.getLongitude(), PageName.getPageNameForOmega(mCurrentPageName), naviType, srctag);
                                        }
                                    }
                                }
                            };

                        } else {
                            log("NAVI_POI_FUNC_START but no endPOI");
                        }
                    }
                    default:

                }
                // isAllowedAction returns true here. A subclass that overrides it to false gets a
                // fixed failure text instead of execution.
                if (isAllowedAction(actionResult)) {

                    // A null result from the host executor is treated like an ignored action, not
                    // as a failure.
                    ActionExecResult actionExecResult = mActionExecutor.executeAction(actionResult);
                    if (actionExecResult != null) {
                        if (actionExecResult.exeStatus == 0) {
                            if (dohandleWhenExeSuccess != null) {
                                dohandleWhenExeSuccess.run();
                            }
                            // The success runnable has already run before the status is downgraded
                            // to 3, so the report still fires when broadcasting is refused.
                            if (!isAllowedBroadCast(actionResult)) {
                                log("return success but biz not allow broadcast");
                                actionExecResult.exeStatus = 3;
                            }
                        }

                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    } else {
                        ignoreActionResult(actionResult);
                    }
                } else {
                    ActionExecResult actionExecResult = new ActionExecResult();
                    actionExecResult.exeStatus = 2;
                    actionResult.actionFailTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                }
            }

        };

        // The listener is registered before initVoiceassist, so a wake-up raised during init
        // already finds this page's listener.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
        String driverid = UserInfos.a().b().getUserId();
        String phoneNum = UserInfos.a().b().getPhoneNumber();
        String businessID = getProductId();

        // When the subclass gives no product id, a value from the user-info holder is used.
        // Concatenating "" turns it into a string.
        if (TextUtils.isEmpty(businessID)) {
            businessID = UserInfos.a().b().a() + "";
        }
        String accKey = getAccKey();
        if (TextUtils.isEmpty(accKey)) {
            accKey = UserInfos.a().b().b();
        }
        // The access key is masked: the log shows "***" when it is present and an empty string
        // otherwise.
        log("initVoiceAssist userId=" + driverid + " phoneNumber=" + phoneNum + " businessID=" + businessID + " accKey=" + (TextUtils.isEmpty(accKey) ? "" : "***"));
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(), driverid, phoneNum, UserInfos.a().b().getToken(),
                businessID, accKey, cacheActionExecutor, isDown);
        // Entering the page scene is matched by quitVAScene in onDestroy and onSettingDisable.
        VoiceManager.getInstance().enterVAScene(mCurrentPageName);

        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        // Status is set to 0 directly here. onSettingEnable and onAccountChanged run
        // handleStateChanged before this.
        mCurrentState = 0;
    }

    /**
     * Empty hook for subclasses. It runs after the caller's playDone when the wake-up greeting has
     * played.
     */
    public void onWelcomePlayDone() {

    }

    /**
     * Empty hook for subclasses, run at the end of each accepted wake-up.
     */
    public void onWakeupInner() {
    }

    /**
     * Empty hook for subclasses. It runs both when the user closes the overlay and on every
     * detachDidiVoiceView call.
     */
    public void onQuitViewInner() {
    }

    public boolean isAllowedAction(ActionResult actionResult) {
        return true;
    }

    public boolean isAllowedBroadCast(ActionResult actionResult) {
        return true;
    }

    /**
     * Overrides must call super so each action name is still logged before execution.
     */
    @CallSuper
    public void onStartExecuteAction(ActionResult actionResult) {
        log("executeAction action = " + (actionResult == null ? "" : actionResult.action));
    }

    /**
     * Chooses one status by priority: hidden 200, then in-call 500, then a missing checker or
     * missing permission 300, else 0. Example: hidden during a call gives 200.
     */
    @Override
    public void handleStateChanged() {
        if (isHide) {
            setStatus(200);
            return;
        }

        if (NaviAssistManager.getInstance(mContext).isInCallState()) {
            setStatus(500);
            return;
        }

        if (mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(300);
            return;
        }

        if (!mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(300);
        } else {
            setStatus(0);
        }

    }

    @Override
    public boolean isAllow(Context context) {
        // Devices from the two listed manufacturers running below Android O are always refused,
        // whatever the setting says.
        if ((RomHelper.getManufacturer().equals("oppo") || RomHelper.getManufacturer().equals("vivo") )&& Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // Otherwise the per-business-type setting from MapSettingManager decides.
        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.a().b().getBizType()).getIsAllowVoiceAssist();

    }

    /**
     * Does nothing but log unless the page name, attach container and callback are all set, so
     * these must be in place before settings are enabled.
     */
    @Override
    public void onSettingEnable() {
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        handleStateChanged();
        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            initVoiceAssist(true);
        } else {
            // Inits at once with isDown false, then waits for the resources. The start call in the
            // runnable runs only if the presenter is still initialised and not paused when the
            // download finishes.
            initVoiceAssist(false);
            VoiceManager.getInstance()
                    .ensureIsAssistantReady(mContext, new Runnable() {
                        @Override
                        public void run() {
                            if (!isInit) {
                                log("download ok but isInit is false");
                                return;
                            }
                            if (isPaused) {
                                log("download ok but isPaused is false");
                                return;
                            }
                            NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                        }
                    });
        }
    }

    /**
     * Sets status 400 and releases focus even when never initialised. When initialised, it also
     * clears the listener, quits the scene and clears isInit, so a later onSettingEnable can init
     * again.
     */
    @Override
    public void onSettingDisable() {
        log("onSettingDisable");
        setStatus(400);
        detachDidiVoiceView(true);
        if(isInit){
            this.isInit = false;
            VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            detachDidiVoiceView(true);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
            setStatus(400);
        }


    }

    /**
     * Shares the guards of onSettingEnable. It only starts the assistant when it is allowed and
     * not yet initialised. When the new account is not allowed, an active assistant is left as it
     * is.
     */
    @Override
    public void onAccountChanged() {
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        boolean isAllowVoiceAssist = isAllow(mContext);
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
        if (isAllowVoiceAssist && !isInit) {
            handleStateChanged();
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(true);
            } else {
                initVoiceAssist(false);
                VoiceManager.getInstance()
                        .ensureIsAssistantReady(mContext, new Runnable() {
                            @Override
                            public void run() {
                                if (!isInit) {
                                    log("download ok but isInit is false");
                                    return;
                                }
                                if (isPaused) {
                                    log("download ok but isPaused is false");
                                    return;
                                }
                                NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                            }
                        });
            }
        }
    }

    /**
     * An empty page name aborts, because the hint contents are cached and requested per page.
     */
    public void requestListeningContentIfNeed() {
        if (TextUtils.isEmpty(mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        if (!NaviAssistHintContent.getInstance().havaReadyToListeningContents(mCurrentPageName)) {
            log("requestListeningContent for last request failed");
            NaviAssistManager.getInstance(mContext).requestReadyToListeningText(mCurrentPageName);
        }
    }

    /**
     * Reports that the button was shown. The microphone status is false when there is no checker,
     * and the location falls back to 0,0 when none is known.
     */
    @Override
    public void onCreate(InitParams initParams) {
        super.onCreate(initParams);
        boolean microStatus = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        DIDILocation lastLocation = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastLocation();
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.a().b().getUserId(), lastLocation == null ? 0 : lastLocation.getLatitude(), lastLocation == null ? 0 : lastLocation.getLongitude(), PageName.getPageNameForOmega(mCurrentPageName), microStatus, getAssistantProductId());
    }
}
