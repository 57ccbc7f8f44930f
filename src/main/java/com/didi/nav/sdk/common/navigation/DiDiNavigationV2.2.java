package com.didi.nav.sdk.common.navigation;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.List;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements
        DiDiNavigationContract.INavigationPresenter {
    private static final String TAG = "DiDiNavigationV2";
    private static final String CHARGE_STR = "charge";
    private static final String NAVI_PAGE = "navi_page";
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();

    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public MapDrawMarker mapDrawMarker;
    public int fullScreenBoundsLeft;
    public boolean isLoadingRoute = false;
    public boolean hasError = false;

    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;

    /**
     * Type of the bubble last shown, e.g. "charge" or the dynamic route window type.
     */
    public String chargeType = "";

    public String curRoadName = "";

    public long lastUpdateTime;

    public List<MapTrafficIcon> trafficIcons;
    public final int iconOffset;

    public NavigationTrafficResult trafficResult;

    public TrafficCauseInfo trafficCauseInfo = null;
    public long endTime;

    public boolean dynamicWindowVisible = false;
    public int dynamicWindowType = 0;

    public DynamicRouteListener.TextParam textParam;
    public boolean dynamicRouteEnabled;

    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener passPointListener;

    public class RouteSwitchOrAvoidJamTts {
        public NavigationTtsTextInfo ttsTextInfo;
        public long savedTime;

        public RouteSwitchOrAvoidJamTts(NavigationTtsTextInfo ttsTextInfo, long savedTime) {
            this.ttsTextInfo = ttsTextInfo;
            this.savedTime = savedTime;
        }

        @Override
        public String toString() {
            return "RouteSwitchOrAvoidJamTts{" +
                    "ttsTextInfo=" + ttsTextInfo +
                    ", savedTime=" + savedTime +
                    '}';
        }
    }

    public DynamicRouteListener dynamicRouteListener2 = new DynamicRouteListener() {
        @Override
        public void d(DynamicRouteListener.TextParam textParam, int type, int windowType) {
            MR2Log.d(TAG, "OnDynamicRouteFound textParam:" + textParam + ", " +
                    "type:" + type + ", windowType:" + windowType + ", currentBottom:" + currentBottom
                    + " cacheTts=" + cacheTts);

            // Read before any early return so every exit path sees the same flag; when it is set
            // the operation-button check below is skipped.
            final boolean inconsistentScence = textParam.isInconsistentScence;

            // Stored on the presenter even when this call later returns without showing a window,
            // so the field always holds the most recent dynamic route text.
            DiDiNavigationV2.this.textParam = textParam;

            long eta = textParam.eta;
            String diffEda = textParam.diffEda;
            int diffJamLen = textParam.diffJamLen;

            // take over the pending tts so it is played at most once
            final RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts = cacheTts;
            cacheTts = null;

            // Derived from windowType before the guards so it is ready for handleWakeScene; a null
            // result makes handleWakeScene fall back to plain tts.
            final WakeScene wakeScene = DynamicRouteUtils.getWakeScene(windowType);

            // Every early return below first calls playTtsBeforeReturn, because cacheTts is
            // already cleared and the pending tts would otherwise be lost.
            if (mNavDialogWindowManager.isPasswayDialogShow()) {
                MR2Log.b(TAG, "OnDynamicRouteFound isPasswayDialogShow is true, return");
                NavigationOmegaReport.reportAvoidJamButton(0);
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // The outer listener is notified only after the passway dialog check, so it gets no
            // callback while that dialog is showing.
            if (dynamicRouteListener != null) {
                dynamicRouteListener.d(textParam, type, windowType);
            }
            // The event is ignored only when dynamic routes are disabled and full navigation is
            // off; either condition alone lets it continue.
            if (!dynamicRouteEnabled && !isNavigating()) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            if (mINavigationView == null) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            if (mNavDialogWindowManager.isSettingOrOneKeyReportWindowShowing()) {
                MR2Log.d(TAG, "OnDynamicRouteFound butback cause isSettingOrOneKeyReportWindowShowing");
                NavigationOmegaReport.reportAvoidJamButton(3);
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }
            if (!inconsistentScence) {
                if (mOperationButtonIsShow && isNavigating()) {
                    NavigationOmegaReport.reportAvoidJamButton(4);
                    playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                    return;
                }
            }

            // The report code shows why the window was blocked: 2 means a limit state, 1 a cache
            // state, 0 any other reason. Codes 3 and 4 are used above for the settings window and
            // the operation button.
            if (!mNavStatusManager.canShowDynamicWindow()) {
                if (mNavStatusManager.isInLimitState()) {
                    NavigationOmegaReport.reportAvoidJamButton(2);
                } else if (mNavStatusManager.isInCacheState()) {
                    NavigationOmegaReport.reportAvoidJamButton(1);
                } else {
                    NavigationOmegaReport.reportAvoidJamButton(0);
                }
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // The mission view is hidden before window 1 is shown so the two do not overlap.
            if (mNaviMissionListener != null) {
                mNaviMissionListener.needHideMission();
            }
            mNavDialogWindowManager.updateWindowState();

            // Written only once all guards pass, so a rejected event leaves foundRouteType
            // unchanged.
            foundRouteType = type;

            mNavDialogWindowManager.showWindow(1);

            hideTrafficBar();

            chargeType = DynamicRouteUtils.getRouteTypeString(windowType);

            handleWakeScene(wakeScene, routeSwitchOrAvoidJamTts);

            // Stamped just before the window is shown, so it marks when the current bubble
            // appeared.
            lastUpdateTime = System.currentTimeMillis();
            showDynamicRouteWindow(eta, diffEda, diffJamLen, type, windowType, 0L, textParam);

            // The window data is cached after showing it so the bubble can be rebuilt later. The
            // route-chosen callback clears it again.
            cachedNavigationData.setWindowData(
                    new CachedNavigationData.DynmicWindowData(type, windowType, textParam));
        }

        @Override
        public void a(int type, int chooseType) {
            if (dynamicRouteListener != null) {
                dynamicRouteListener.a(type, chooseType);
            }
            if (mINavigationView == null) {
                return;
            }
           // The bubble state is reset only if the dynamic window is actually showing; a choice
           // made with no window open changes nothing here.
           if(mNavDialogWindowManager.isDynamicWindowShowing()){
               mNavDialogWindowManager.hideWindow(1);
               cachedNavigationData.setFastRoadData(null);
               cachedNavigationData.setWindowData(null);
               if(isNavigating()){
                   MR2Log.d(TAG, "onRouteChoosed, isInFullNav currentBottom:" + currentBottom +
                           ", defaultBottom:" + defaultBottom + ", type:" + type + ", chooseType:" + chooseType);
                   if(isRunning()){
                       mINavigationView.hideTrafficBar();
                   }
                   // The bottom offset is restored before setPadding(2), so the map padding is
                   // recomputed from the default bottom.
                   currentBottom = defaultBottom;
                   mINavigationView.hideZoomButtons();
                   mINavigationView.showStartButton();
                   // then repadding the map
                   setPadding(2);
                   // The manual switch is reported only in full navigation; the light navigation
                   // branch just hides the zoom buttons.
                   NavigationOmegaReport.reportManualRouteSwitch(reportKey, chooseType, type, reportScene);
                   return;
               }else{
                   MR2Log.d(TAG, "onRouteChoosed, in lightnavi, type:" + type + ", chooseType:" + chooseType);
                   mINavigationView.hideZoomButtons();
               }
           }

        }

        @Override
        public void b(int type) {
            if (dynamicRouteListener != null) {
                dynamicRouteListener.b(type);
            }
            // Route status is reported only during full navigation, but the outer listener is
            // always notified first.
            if (!isNavigating()) {
                return;
            }
            NavigationOmegaReport.reportRouteStatus(reportKey);
        }

        @Override
        public void c(long l, String tollMoney, String chooseNewMsg, int type, int information_type) {
            MR2Log.d(TAG, "onRapidDynamicRouteFound eta:" + l +
                    ", tollMoney:" + tollMoney +
                    ", chooseNewMsg:" + chooseNewMsg +
                    ", information_type:" + information_type +
                    ", isInFullNav():" + isNavigating() +
                    ", isFastNavi:" + DiDiNavigationV2.this.isFastNaviEnable + " cacheTts=" + cacheTts);

            // This takes over the pending tts in the same way as d(), so each cached tts is played
            // or dropped once at most.
            final RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts = cacheTts;
            cacheTts = null;

            // With fast navigation disabled, no rapid charge window is ever shown, in either mode.
            if (mINavigationView == null || !isFastNaviEnable) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            if (mNavDialogWindowManager.isPasswayDialogShow()) {
                MR2Log.b(TAG, "onRapidDynamicRouteFound isPasswayDialogShow is true, return");
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // Set before the navigation check, so chargeType becomes "charge" even if the window
            // is later refused in full navigation.
            chargeType = CHARGE_STR;
            if (DiDiNavigationV2.this.isNavigating()) {
                // The window capacity check applies only in full navigation; outside it the charge
                // view is always initialised.
                if (!mNavStatusManager.canShowDynamicWindow()) {
                    playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                    return;
                }

                if (mNaviMissionListener != null) {
                    mNaviMissionListener.needHideMission();
                }

                hideTrafficBar();
                handleWakeScene(WakeScene.RAPID_CHARGE, routeSwitchOrAvoidJamTts);

                lastUpdateTime = System.currentTimeMillis();
                mNavDialogWindowManager.showWindow(1);

                showRapidChargeWindow(l, tollMoney, chooseNewMsg, information_type, 0L);
                // cache fast road data
                cachedNavigationData.setFastRoadData(
                        new CachedNavigationData.FastRoadData(
                                l, tollMoney, chooseNewMsg, information_type));
            } else {
                // handleWakeScene returns at once when not navigating. Here the pending tts is
                // dropped without playing and without the staleness report.
                handleWakeScene(WakeScene.RAPID_CHARGE, routeSwitchOrAvoidJamTts);
                mNavDialogWindowManager.showWindow(1);
                mINavigationView.initNaviView(mParentView,
                        isSimulating(), l, tollMoney, chooseNewMsg,
                        information_type, reportKey, 0L);
            }
            // Runs in both branches except the early returns, so the window state follows whatever
            // was just shown.
            mNavDialogWindowManager.updateWindowState();
        }

        @Override
        public void e(long routeId, String msg, int laneLevel) {
            MR2Log.d(TAG, "onRapidAutoSwitchRoute routeId:" + routeId + ", msg:" + msg);
            if (mINavigationView != null) {
                mINavigationView.showLaneNote(msg, laneLevel);
            }
        }

        @Override
        public void f(long routeId, List<NavigationPlanDescriptor> types) {

            if (dynamicRouteListener != null) {
                dynamicRouteListener.f(routeId, types);
            }
        }

        @Override
        public void g(long routeId, int errorType) {

            if (dynamicRouteListener != null) {
                dynamicRouteListener.g(routeId, errorType);
            }
        }

        /**
         * Trying enter wakeScene in {@link VoiceManager}, or play tts directly.
         *
         * @param wakeScene wakeScene
         * @param ttsTextInfo tts text to be played if wakeScene can not be entered
         */
        public final void handleWakeScene(WakeScene wakeScene, RouteSwitchOrAvoidJamTts ttsTextInfo) {
            MR2Log.d(TAG, "wakescene=" + wakeScene + " ttsText=" + ttsTextInfo + " isInActive()=" + VoiceManager.getInstance().isInActive());
            // Outside full navigation nothing is played, not even the fallback tts.
            if (!isNavigating()) {
                MR2Log.b(TAG, "handleWakeScene but is not fullnav , return");
                return;
            }
            if (wakeScene != null && ttsTextInfo != null) {
                // If the assistant is already active, the scene is entered without tts text, so
                // the cached tts is not played.
                if (VoiceManager.getInstance().isInActive()) {
                    VoiceManager.getInstance().enterWakeScene(mContext, NAVI_PAGE, wakeScene, null);
                } else {
                    boolean listening = VoiceManager.getInstance().isWatchingWakeupWord();
                    // playVoiceHint is evaluated only while the wakeup word is being watched;
                    // otherwise success is false and plain tts is played.
                    boolean success = listening && DiDiNavigationV2.this.playVoiceHint(NAVI_PAGE, false, null, wakeScene, false);
                    if (success) {
                        // wakescene prompt is available
                        VoiceManager.getInstance().enterWakeScene(mViewContext, NAVI_PAGE, wakeScene,
                                new VATtsText(ttsTextInfo.ttsTextInfo.f, ttsTextInfo.ttsTextInfo.b, ttsTextInfo.ttsTextInfo.c,
                                        ttsTextInfo.ttsTextInfo.a, ttsTextInfo.ttsTextInfo.g));
                    } else {
                        // wakeScene is unavailable
                        playTtsBeforeReturn(ttsTextInfo);
                    }
                    MR2Log.d(TAG, "watchingWakeupWord=" + listening + " success=" + success);
                }
            } else {
                playTtsBeforeReturn(ttsTextInfo);
            }
        }

        /**
         * Plays the pending tts, if any, unless it was saved more than 1.5 seconds ago.
         *
         * @param cacheTts the pending tts
         */
        public final void playTtsBeforeReturn(RouteSwitchOrAvoidJamTts cacheTts) {
            if (navTtsCallback != null && cacheTts != null) {
                MR2Log.b(TAG, "playTtsBeforeReturnIfNeed routeSwitchOrAvoidJamTts=" + cacheTts);

                // Age of the cached tts in milliseconds. For example, if savedTime was 1000 and
                // the current time is 2400, the delta is 1400 and it is still played; at 2600 it
                // is 1600, so it is dropped.
                long deltaTime = System.currentTimeMillis() - cacheTts.savedTime;
                // 1500 ms is inclusive. A stale tts is not spoken, because it would describe a
                // route event that has already passed, and the drop is reported as error 1.
                if (deltaTime <= 1500) {
                    NavigationTtsTextInfo ttsText = cacheTts.ttsTextInfo;
                    navTtsCallback.playTts(toDiDiTtsText(ttsText));
                } else {
                    MR2Log.b(TAG, "playTtsBeforeReturnIfNeed Play Tts error");
                    AssistantOmegaReport.wakeSceneReportError(1);
                }
            }
        }
    };

    public NaviMissionListener naviMissionListener2 = new NaviMissionListener() {
        @Override
        public void needHideMission() {
            MR2Log.d(TAG, "needHideMission call back");

            if (mNaviMissionListener != null) {
                mNaviMissionListener.needHideMission();
            }
        }

        @Override
        public void needShowMission(NaviMissionInfo naviMissionInfo) {
            MR2Log.d(TAG, "needShowMission naviMissionInfo:" + naviMissionInfo);
            NavDialogWindowManager manager = mNavDialogWindowManager;
            NavStatusManager navStatusManager = mNavStatusManager;

            // Both the window manager and the status manager must allow it; if either refuses, the
            // mission is filtered and reported.
            boolean isShow = manager.canShowMission() && navStatusManager.canShowMission();
            if (isShow) {
                if (mNaviMissionListener != null) {
                    MR2Log.d(TAG, "needShowMission to out");
                    mNaviMissionListener.needShowMission(naviMissionInfo);
                }
            } else {
                // A null mission is reported with an empty id so the filter report is still sent.
                NavigationOmegaReport.reportVerificationFilter(missionReportKey, naviMissionInfo == null ? "" : naviMissionInfo.missionId + "", true, "other");
                MR2Log.d(TAG, "needShowMission but return !");
            }
        }
    };

    public StringBuilder reportBuilder = new StringBuilder();
    public String defaultSafeCode = "-103";
    public StringBuilder extraReportBuilder = new StringBuilder();
    public int defaultErrorCode = -101;
    public String defaultAverageSpeedText = "-102";

}
