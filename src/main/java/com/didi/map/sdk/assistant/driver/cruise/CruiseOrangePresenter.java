/*
 * Drives the voice-assistant button on a cruise page. It registers a UI listener and an action
 * executor with the shared VoiceManager, maps visibility, call and permission state onto a numeric
 * button status, and opens the voice view on wake-up. Lifecycle and click handling do their own
 * work only after initVoiceAssist has set isInit, and onDestroy clears that flag again. Recognised
 * actions become an exec status that is handed to OrangeActionExecutor, and place results go to
 * the CruiseCallBack supplied through CruiseInitParam in onCreate.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.SugFuncStart;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.driver.DriverAssistant;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.orange.SimpleDidiVoiceListener;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class CruiseOrangePresenter extends BaseOrangePresenter {
    /**
     * Seeded as the only listening hint when the page has none ready; see
     * requestListeningContentIfNeed.
     */
    public static final String DEFAULT_CRUISE_TIPS = "去火车站";
    private static final String TAG = "VoiceManager_Cruise";
    /**
     * Static because isFastDoubleClick is static, so the one-second window is shared by every
     * instance in the process.
     */
    private static long lastClickTime;
    /**
     * Set only in onCreate from a CruiseInitParam. When it is null, place results are dropped but
     * the exec status is still reported.
     */
    private CruiseCallBack cruiseCallBack;
    /**
     * Registered with VoiceManager for this page in initVoiceAssist, onShow and onResume, and
     * replaced with null on hide and pause. onDestroy clears it only if VoiceManager still holds
     * this exact instance.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        public String getLinkName() {
            return null;
        }

        // Both permission callbacks recompute the button status, but only the permission-denied
        // one is forwarded to the host callback.
        public void audioPermissionForbiddenInCallState(boolean inCall) {
            CruiseOrangePresenter.this.handleStateChanged();
        }

        public void audioPermissionForbiden(boolean hasPermission) {
            CruiseOrangePresenter.this.handleStateChanged();
            if (CruiseOrangePresenter.this.mCallBack != null) {
                CruiseOrangePresenter.this.mCallBack.audioPermissionForbiden(hasPermission);
            }
        }

        public void wakeUp(final boolean byClick, final IHintSoundPlayDone playDone) {
            // Posted to the handler, so the checks below run later, by which time the presenter
            // may have been destroyed or another page may have taken over.
            CruiseOrangePresenter.this.mHandler.post(new Runnable() {
                public void run() {
                    if (!CruiseOrangePresenter.this.isInit) {
                        CruiseOrangePresenter.this.log("wakeup return for is Destroy");
                        return;
                    }
                    // If another page is now VoiceManager's current page, this page counts as
                    // paused and the wake-up is dropped.
                    if (!TextUtils.equals(CruiseOrangePresenter.this.mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        CruiseOrangePresenter.this.log("wakeup return for is pause");
                        return;
                    }
                    if (CruiseOrangePresenter.this.mCallBack != null) {
                        CruiseOrangePresenter.this.log("mCallBack onWakeup");
                        CruiseOrangePresenter.this.mCallBack.onWakeup();
                    }
                    // Ensures at least the default hint is available before the voice view is
                    // attached.
                    CruiseOrangePresenter.this.requestListeningContentIfNeed();
                    CruiseOrangePresenter.this.log("onWakeup");
                    // Attaches the voice view into the host container. Quitting it closes the
                    // assistant, refreshes the button status, informs the host and tells
                    // DriverAssistant the session has ended.
                    DidiVoiceViewPresenter mDidiVoiceViewPresenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) CruiseOrangePresenter.this.mContext, CruiseOrangePresenter.this.mAttachViewGroup, false, false, false, 0, CruiseOrangePresenter.this.mCurrentPageName, new SimpleDidiVoiceListener() {
                        public void onQuitView(IDidiVoiceView view, int direction) {
                            super.onQuitView(view, direction);
                            VoiceManager.getInstance().closeVoiceAssistant(direction, CruiseOrangePresenter.this.mContext);
                            CruiseOrangePresenter.this.handleStateChanged();
                            if (CruiseOrangePresenter.this.mCallBack != null) {
                                CruiseOrangePresenter.this.log("onQuitView");
                                CruiseOrangePresenter.this.mCallBack.onQuitView();
                            }
                            DriverAssistant.getInstance().notifyDriverAssistantEnd();
                        }
                    }, null);
                    // Status 1 is the active state, in which handleClickEvent ignores further
                    // clicks.
                    CruiseOrangePresenter.this.setStatus(1);
                    // The start notification to DriverAssistant is sent only after the wake-up
                    // sound finishes, and after the caller's own playDone has run.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter(CruiseOrangePresenter.this.mCurrentPageName, mDidiVoiceViewPresenter, byClick, new IHintSoundPlayDone() {
                        public void playDone() {
                            playDone.playDone();
                            DriverAssistant.getInstance().notifyDriverAssistantStart();
                        }
                    });
                }
            });
        }

        public void onMultiTurnFinish() {
        }

        public String getUiSourcePage() {
            return CruiseOrangePresenter.this.mCurrentPageName;
        }

        public String getPageId() {
            return PageName.getPageNameForOmega(CruiseOrangePresenter.this.mCurrentPageName);
        }

        public Latlng getMapCenter() {
            return CruiseOrangePresenter.this.getHostMapCenter();
        }

        public String getDriverId() {
            return UserInfos.a().b().getUserId();
        }

        // Returns null when no last location is known; otherwise only lat and lng are filled in.
        public RpcPoiBaseInfo getCurLatLng() {
            DIDILocation location = DIDILocationManager.getInstance(CruiseOrangePresenter.this.mContext).getLastLocation();
            if (location != null) {
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.lat = location.getLatitude();
                rpcPoiBaseInfo.lng = location.getLongitude();
                return rpcPoiBaseInfo;
            }
            return null;
        }
    };

    public CruiseOrangePresenter(Context context, String currentPageName) {
        super(context, currentPageName);
    }

    /**
     * The runnable sends a close report with the page, user, current session and close code 4. The
     * end notification to DriverAssistant is sent on every call, whether or not a view was
     * attached.
     */
    private void detachDidiVoiceView() {
        DidiVoiceViewAttachHelper.detachDidiVoiceView(this.mAttachViewGroup, new Runnable() {
            public void run() {
                AssistantOmegaReport.didiAssistantCloseReport(null, PageName.getPageNameForOmega(CruiseOrangePresenter.this.mCurrentPageName), UserInfos.a().b().getUserId(), VoiceManager.getInstance().mCurSessionId, 4);
            }
        });
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }

    /**
     * Hints are filled only when none are ready, so hints set elsewhere for this page are kept. An
     * empty page name is logged and skipped.
     */
    private void requestListeningContentIfNeed() {
        if (TextUtils.isEmpty(this.mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
        } else if (!NaviAssistHintContent.getInstance().havaReadyToListeningContents(this.mCurrentPageName)) {
            ArrayList<String> contents = new ArrayList<>();
            contents.add(DEFAULT_CRUISE_TIPS);
            NaviAssistHintContent.getInstance().setReadyToListeningContents(this.mCurrentPageName, contents);
        }
    }

    /**
     * Same product id as CruiseSugOrangePresenter.
     */
    public int getAssistantProductId() {
        return 2;
    }

    /**
     * Always permitted, unlike the sug variant, which checks a remote toggle.
     */
    public boolean isAllow(Context context) {
        return true;
    }

    public String getLogTAG() {
        return "VoiceManager_Cruise";
    }

    public void onSettingEnable() {
    }

    public void onSettingDisable() {
    }

    /**
     * Re-applied on every resume. The request type, product id and key match the values passed to
     * initVoiceassist.
     */
    public void initAssistantConfig() {
        NaviAssistConfig config = new NaviAssistConfig();
        config.requestType = "2";
        config.productId = "450";
        config.accKey = "YOUR_ACC_KEY";
        NaviAssistManager.getInstance(this.mContext).updateAssistConfig(config);
    }

    public void onAccountChanged() {
    }

    public String getClientName() {
        return "TaxiDidiClient";
    }

    /**
     * Clicks pass through isFastDoubleClick before handleClickEvent. The view is synced to the
     * current status immediately, so a rebound view shows the right state.
     */
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        orangeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CruiseOrangePresenter.isFastDoubleClick()) {
                    CruiseOrangePresenter.this.handleClickEvent();
                }
            }
        });
        this.orangeView.setStatus(this.mCurrentState);
    }

    // A click within one second of the last accepted click counts as a double click
    // and does not move the reference time.
    public static boolean isFastDoubleClick() {
        // Example: with the last accepted click at 10000 ms, a click at 10600 gives timeD 600, so
        // it returns true and lastClickTime stays 10000. A click at 11000 gives 1000, which is
        // accepted and stored. A zero or negative gap is also accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The order of checks matters. Hidden states and the active state ignore the click, and the
     * in-call state 500 only shows a toast. Any other state opens the assistant if recording is
     * permitted or if the checker or helper is missing; otherwise it asks for permission.
     */
    public void handleClickEvent() {
        if (!OrangeViewState.isVisibleState(this.mCurrentState)) {
            log("click orange but in not visible state");
        } else if (this.mCurrentState == 1) {
            log("click orange but in STATE_ACTIVE");
        } else if (this.mCurrentState == 500) {
            ToastHelper.showShortInfo(this.mContext, "当前通话状态，无法使用语音助手");
        } else {
            if (this.mPermissionCheckerchecker == null || mPermissionHelper == null || this.mPermissionCheckerchecker.hasRecordPermission()) {
                log("checkIsAssistantReady is  download");
                openVoiceAssist();
                return;
            }
            // The context must be an Activity here. A FragmentActivity gets the helper's own
            // prompt, and any other Activity gets the system request.
            if (this.mContext instanceof FragmentActivity) {
                mPermissionHelper.checkAndPromptPermission((FragmentActivity) this.mContext);
                log("show permission dialog");
            } else {
                mPermissionHelper.checkPermissionBySystem((Activity) this.mContext);
            }
        }
    }

    private void openVoiceAssist() {
        VoiceManager.getInstance().clickOpenVoiceAssistant();
    }

    /**
     * Must run before the lifecycle callbacks do any work, since it sets isInit. It also builds
     * the cached executor that onShow and onResume re-register with NaviAssistManager.
     */
    public void initVoiceAssist(boolean resume) {
        super.initVoiceAssist(resume);
        this.isInit = true;
        this.cacheActionExecutor = new IActionExecutor() {
            public void executeAction(ActionResult actionResult) {
                // Every action ends the driver-assistant session before it is handled.
                DriverAssistant.getInstance().notifyDriverAssistantEnd();
                ActionExecResult executResult = new ActionExecResult();
                // A null result, or one without an action, is reported as status 2 without further
                // inspection.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    executResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                CruiseOrangePresenter.this.log("executeAction action = " + actionResult.action);
                EndPoiData poiData;
                SugFuncStart sugStart;
                String str = actionResult.action;
                switch (str) {
                    case "sug_func_start":
                        // A fuzzy query gives status 0, and its text is passed to onObscureResult.
                        // A missing or empty query gives status 2.
                        sugStart = ActionParser.parserActionProperty(actionResult.action_Property, SugFuncStart.class);
                        if (sugStart == null || TextUtils.isEmpty(sugStart.sug_query)) {
                            executResult.exeStatus = 2;
                            break;
                        } else {
                            executResult.exeStatus = 0;
                            if (CruiseOrangePresenter.this.cruiseCallBack != null) {
                                CruiseOrangePresenter.this.cruiseCallBack.onObscureResult(sugStart.sug_query);
                                break;
                            }
                        }
                        break;
                    case "chat_broadcast":
                    case "shutdown":
                        executResult.exeStatus = 0;
                        break;
                    // A network failure is reported directly through onActionResult with status 1
                    // and skips the shared handleExeStatus call below.
                    case "exception_net_unavailable":
                        executResult.exeStatus = 1;
                        actionResult.executResult = executResult;
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId, 3, actionResult.actionSkipTts, 1);
                        return;
                    // Ignored and failed actions go to ignoreActionResult with status 1 and also
                    // bypass handleExeStatus.
                    case "ignore":
                    case "exception":
                        executResult.exeStatus = 1;
                        actionResult.executResult = executResult;
                        CruiseOrangePresenter.this.ignoreActionResult(actionResult);
                        return;
                    case "sug_exa_func_start":
                    case "navi_poi_func_start":
                        // An exact place gives status 3, and its base info goes to onExactResult.
                        // This happens only when the end POI and its base info are both present;
                        // otherwise the status is 2.
                        poiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                        if (poiData != null && poiData.end_poi != null && poiData.end_poi.base_info != null) {
                            executResult.exeStatus = 3;
                            if (CruiseOrangePresenter.this.cruiseCallBack != null) {
                                CruiseOrangePresenter.this.cruiseCallBack.onExactResult(poiData.end_poi.base_info);
                            }
                            break;
                        }
                        CruiseOrangePresenter.this.log("NAVI_POI_FUNC_START but no endPOI");
                        executResult.exeStatus = 2;
                        break;
                    default:
                        // An unsupported action stops listening and replaces both spoken replies
                        // with a fixed message. It is then reported below with status 1.
                        actionResult.keep_listen = 0;
                        executResult.exeStatus = 1;
                        actionResult.actionSkipTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                        actionResult.actionSuccTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                        break;
                }
                // Reached by every branch that ends with break.
                OrangeActionExecutor.handleExeStatus(executResult, actionResult, VoiceManager.getInstance().mCurSessionId);
            }
        };
        // The UI listener is registered for this page before VoiceManager is initialised and the
        // scene is entered.
        VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.mVoiceAssistUiListener);
        String userId = UserInfos.a().b().getUserId();
        String deviceNum = UserInfos.a().b().getPhoneNumber();
        log("initVoiceAssist userId=" + userId + " phoneNumber=" + deviceNum);
        VoiceManager.getInstance().initVoiceassist(this.mContext.getApplicationContext(), userId, deviceNum, UserInfos.a().b().getToken(), "450", "YOUR_ACC_KEY", this.cacheActionExecutor, resume);
        VoiceManager.getInstance().enterVAScene(this.mCurrentPageName);
        if (this.mCallBack != null) {
            this.mCallBack.onInitFinish();
        }
        // State 0 is the ready state; handleStateChanged refines it later.
        this.mCurrentState = 0;
    }

    /**
     * Priority order: hidden (200) beats in-call (500), which beats the permission result. A
     * missing checker is treated like denied permission (300), and granted permission gives 0.
     */
    public void handleStateChanged() {
        if (this.isHide) {
            setStatus(200);
        } else if (NaviAssistManager.getInstance(this.mContext).isInCallState()) {
            setStatus(500);
        } else if (this.mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(300);
        } else if (this.mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(0);
        } else {
            setStatus(300);
        }
    }

    /**
     * Does nothing of its own before initVoiceAssist. Otherwise it re-registers the listener and
     * executor and pushes the stored start and end points back, so VoiceManager again holds this
     * page's values.
     */
    public void onShow() {
        super.onShow();
        if (this.isInit) {
            this.isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.mVoiceAssistUiListener);
                // Resumes only when NaviAssistManager reports its resources as downloaded.
                if (NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(this.mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(this.mContext).setActionExecutor(this.cacheActionExecutor);
            VoiceManager.getInstance().setStartPoi(this.mStartPoi);
            VoiceManager.getInstance().setEndPoi(this.mEndPoi);
        }
    }

    /**
     * isHide is set before recomputing, so the button shows 200. The listener is cleared before
     * pausing, so VoiceManager holds no listener for this page while it is hidden.
     */
    public void onHide() {
        super.onHide();
        this.isHide = true;
        handleStateChanged();
        detachDidiVoiceView();
        VoiceManager.getInstance().setCurPage(this.mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(this.mContext, this.mCurrentPageName);
    }

    public void onPause() {
        super.onPause();
        // A repeated pause still detaches the voice view, but it does not pause VoiceManager a
        // second time.
        if (this.isPaused) {
            log("onPause error for current is paused");
            detachDidiVoiceView();
            return;
        }
        this.isPaused = true;
        detachDidiVoiceView();
        VoiceManager.getInstance().setCurPage(this.mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(this.mContext, this.mCurrentPageName, this.mCurrentPageName);
    }

    public void onResume() {
        // Stays true unless the page VoiceManager last held still has an active UI listener.
        boolean isLastPagePaused = true;
        super.onResume();
        if (this.isInit) {
            String lastPage = VoiceManager.getInstance().getCurPage();
            boolean resumeBlocked;
            // Resume is blocked only when another page is current and still has an active
            // listener. Example: if lastPage is a different page whose listener is active,
            // isLastPagePaused becomes false and an error is reported. If that page has no active
            // listener, the resume goes ahead.
            if (TextUtils.isEmpty(lastPage) || TextUtils.equals(lastPage, this.mCurrentPageName)) {
                resumeBlocked = false;
            } else {
                resumeBlocked = true;
            }
            if (resumeBlocked) {
                if (VoiceManager.getInstance().hasActiveUiListener()) {
                    isLastPagePaused = false;
                }
                resumeBlocked = !isLastPagePaused;
            }
            if (resumeBlocked) {
                log("onResume error isLastPagePaused is false");
                AssistantOmegaReport.didiAssistanceReportError(3, "onResume failed");
                return;
            }
            this.isPaused = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(this.mCurrentPageName, this.mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(this.mContext).isDownLoad(this.mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(this.mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(this.mContext).setActionExecutor(this.cacheActionExecutor);
            // Re-applied on each resume, so the config is this page's again after returning from
            // another page.
            initAssistantConfig();
        }
    }

    /**
     * The shared listener is cleared only while it is still this presenter's own, so a listener
     * registered later by another page is left alone. Callbacks, executor and context are dropped
     * even when isInit was false, so no further calls may follow.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.isInit) {
            this.isInit = false;
            VoiceAssistUIListener listener = VoiceManager.getInstance().getUiListener(this.mCurrentPageName);
            if (listener != null && listener == this.mVoiceAssistUiListener) {
                VoiceManager.getInstance().clearUiListener(this.mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + this.mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }
            detachDidiVoiceView();
            VoiceManager.getInstance().quitVAScene(this.mCurrentPageName);
        }
        this.mCallBack = null;
        this.cacheActionExecutor = null;
        this.mContext = null;
    }

    /**
     * Any other InitParams type leaves cruiseCallBack null.
     */
    public void onCreate(IOrangeAssistantPresenter.InitParams initParam) {
        super.onCreate(initParam);
        if (initParam instanceof CruiseInitParam) {
            this.cruiseCallBack = ((CruiseInitParam) initParam).cruiseCallBack;
        }
    }

    public void performOrangeViewWake() {
    }

    /**
     * A programmatic click; unlike the view's listener, it skips the double-click check.
     */
    public void performOrangeViewClick() {
        if (this.isInit) {
            handleClickEvent();
        }
    }

    /**
     * Stored as well as pushed, so onShow can restore it after another page has replaced it.
     */
    public void setEndPoi(RpcPoiBaseInfo endPoi) {
        this.mEndPoi = endPoi;
        VoiceManager.getInstance().setEndPoi(endPoi);
    }

    /**
     * Kept for onShow for the same reason as the end point.
     */
    public void setStartPoi(RpcPoiBaseInfo startPoi) {
        this.mStartPoi = startPoi;
        VoiceManager.getInstance().setStartPoi(startPoi);
    }
}
