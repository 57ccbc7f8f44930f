package com.didi.nav.sdk.common.navigation;
import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import java.util.List;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {

    private static final String TAG = "DiDiNavigationV2";

    public List<MapTrafficIcon> trafficIcons;
    public TrackTrafficIconHolder trackTrafficIconHolder;
    public int bridgeParallelRoad;
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallback;
    public DiDiNavigationContract.INavigationPresenter.MapOperationCallback mapOperationCallback;
    public int bottomMargin;
    public int navState;
    public List<DidiMap.ViewBounds> viewBounds;
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener serverErrorListener;
    public int fullScreenBoundsLeft;
    public int fullScreenBoundsTop;
    public int fullScreenBoundsRight;
    public boolean hasSwitchedBridge;
    public int fullScreenBoundsBottom;
    public DiDiNavigationContract.INavigationView navigationView;
    public int fullScreenBoundsExtra;
    public List<DidiMap.ViewBounds> bigInfoViewBounds;
    public int altTopPadding;
    public int bigInfoBoundsTop;
    public int bigInfoBoundsRight;
    public int bigInfoBoundsBottom;
    public int bigInfoBoundsExtra;
    public BigViewData bigViewData;
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;
    public long lastUpdateTime;
    public long endTime;
    public DynamicRouteListener.TextParam textParam;
    public boolean dynamicRouteEnabled;
    public int gpsTypeValue;
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    public NavEndData navEndData;
    public boolean fullScreen2DShown;
    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener;
    public NavSpeedInfo navSpeedInfo;
    public boolean isFastNavi;
    public String chargeType = "";
    public String currentRouteId = "";
    public int navStatus = 0;
    public String lastDistanceText = "";
    public int cameraZoomMode = 3;
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    public boolean illegalParkingPending = false;
    public boolean isBusy = true;
    public boolean isDestinationReached = false;
    public StringBuilder logBuilder = new StringBuilder();
    /**
     * Placeholder values that clearData restores. They are only reset there, so any other code
     * comparing against them must use these exact literals.
     */
    public String defaultSafeCode = "-103";
    public StringBuilder distanceBuffer = new StringBuilder();
    public int defaultErrorCode = -101;
    public String defaultAverageSpeedText = "-102";
    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;

    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> changedNodes) {
        MR2Log.d(TAG, "DiDiNavigationV2: doPassPointChangedRequest (" + changedNodes + ")");
        if (navigationAdapter != null) {
            navigationAdapter.doPassPointChangedRequest(changedNodes);
        }
    }

    @Override
    public void setReportWindowCallback(DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapReportWindowCallBack (" + callback + ")");
        navDialogWindowManager.setMapReportWindowCallBack(callback);
    }

    @Override
    public void setEtaVisible(boolean visible) {
        MR2Log.d(TAG, "DiDiNavigationV2: setRoadConditionsSettingAllow (" + visible + ")");
        if (navigationView == null) return;
        MapRoadConditionsHolder roadConditionsHolder = navigationView.getRoadConditionsHolder();
        if (null != roadConditionsHolder) {
            roadConditionsHolder.setSetting(visible);
            roadConditionsHolder.setNavigationPresenter(this);
        }
    }

    @Override
    public void zoomToBounds(List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom, int extra) {
        MR2Log.d(TAG, "DiDiNavigationV2: initFullScreenViewBounds (" + viewBounds + "," + left + "," + top + "," + right + "," + bottom + "," + extra + ")");
        this.viewBounds = viewBounds;
        this.fullScreenBoundsLeft = left;
        this.fullScreenBoundsTop = top;
        this.fullScreenBoundsRight = right;
        this.fullScreenBoundsBottom = bottom;
        this.fullScreenBoundsExtra = extra;
        // bottomMargin takes the top inset, not the bottom argument. Callers reading bottomMargin
        // get the value passed as top.
        this.bottomMargin = fullScreenBoundsTop;

    }

    @Override
    public void setLaneLevel(int laneLevel) {
        MR2Log.d(TAG, "DiDiNavigationV2: fullScreenByAssistant (" + laneLevel + ")");
        // Both flags are always true here, so the lane level is the only input that varies the
        // full screen view.
        applyFullScreenView(laneLevel, true, true);
    }

    @Override
    public List<TrafficEventRoutePoint> findTrafficDataByEventId(long eventId) {
        MR2Log.d(TAG, "DiDiNavigationV2: findTrafficDataByEventId (" + eventId + ")");
        if (navigationAdapter != null) {
            return navigationAdapter.findTrafficDataByEventId(eventId);
        } else {
            // A null result means no adapter is attached, so callers must not treat null as an
            // empty list of events.
            return null;
        }
    }

    @Override
    public void forcePassNext() {
        MR2Log.d(TAG, "DiDiNavigationV2: forcePassNext ()");
        if (navigationAdapter == null) return;
        navigationAdapter.forcePassNext();
    }

    @Override
    public String getNextRoadName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getFormatETAText ()");
        // Throws if navigationView is null. Unlike most other methods here, this one has no null
        // guard.
        return navigationView.getCurrentRoadName();
    }

    @Override
    public void setEtaCallback(DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaCallback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setEtaEdaInfoCallback (" + etaCallback + ")");
        this.etaEdaInfoCallback = etaCallback;
    }

    @Override
    public void setMapOperationCallback(DiDiNavigationContract.INavigationPresenter.MapOperationCallback callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapOperationCallback (" + callback + ")");
        this.mapOperationCallback = callback;
    }

    @Override
    @MethodLogIgnore
    public String getCurrentRouteId() {
        // Returns whatever getRouteInfo yields; the currentRouteId field is not read here and is
        // cleared separately by resetRoute.
        return getRouteInfo();
    }

    @Override
    @MethodLogIgnore
    public float getDrivedDistance() {
        // Returns 0 when no adapter is attached, so it cannot be told apart from a trip that has
        // not moved yet.
        if (this.navigationAdapter == null) return 0.f;
        return navigationAdapter.getDrivedDistance();
    }

    @Override
    @MethodLogIgnore
    public String getLinkId() {
        if (this.navigationAdapter != null) {
            return navigationAdapter.getLinkId();
        }
        // Returns an empty string with no adapter, and reporting calls pass this value on
        // unchanged.
        return "";
    }

    @Override
    @MethodLogIgnore
    public LatLng getMatchedPoint() {
        if (this.navigationAdapter != null) {
            return navigationAdapter.getMatchedPoint();
        }
        return null;
    }

    @Override
    public int getNaviType() {
        MR2Log.d(TAG, "DiDiNavigationV2: getNaviType ()");
        // Returns cameraZoomMode, which starts at 3 and is not changed by any method here.
        return cameraZoomMode;
    }

    @Override
    public List<Long> getOptionalNavRouteIds() {
        MR2Log.d(TAG, "DiDiNavigationV2: getOptionalNavRouteIds ()");
        if (navigationAdapter != null) {
            return navigationAdapter.getOptionalNavRouteIds();
        }
        return null;
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo() {
        MR2Log.d(TAG, "DiDiNavigationV2: getTrafficInfo ()");
        if (navigationAdapter != null) {
            return navigationAdapter.getTrafficInfo();
        }
        return null;
    }

    @Nullable
    @Override
    public DiDiNavigationContract.INavigationView getView() {
        MR2Log.d(TAG, "DiDiNavigationV2: getView ()");
        return navigationView;
    }

    @Override
    public String getDestinationName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getETAText ()");
        // Returns the view's distance text, not a destination name, and fails if navigationView is
        // null.
        return navigationView.getDistanceText();
    }

    @Override
    public void setDestinationTitle(String destinationName) {
        MR2Log.d(TAG, "DiDiNavigationV2: chooseDynamicRoute (" + destinationName + ")");
        if (navigationAdapter == null) return;
        // The dynamic route is chosen before the report is sent, so the report records the state
        // after switching.
        navigationAdapter.chooseDynamicRoute(true);
        NavigationOmegaReport.trackEvent("6_2");
        String state = isNavigating() ? "navi" : "light";
        String curRoute = getRouteLabel();

        // The elapsed time is whole seconds since lastUpdateTime, truncated by integer division.
        // For example, 4500 ms gives 4. If lastUpdateTime is still 0, this becomes seconds since
        // the epoch.
        DidiNaviOmegaReport.reportChooseDynamicRoute(state, destinationName, curRoute, chargeType,
                (System.currentTimeMillis() - lastUpdateTime) / 1000L,
                isFastNavi ? "fast" : "normal", lastDistanceText, isBusy, textParam == null ? "" : textParam.avoidEventId,
                getEventType(textParam != null ? textParam.avoidEventId : ""),
                DynamicRouteUtils.getTextParamFlag(textParam));
        // Padding mode 2 is applied only while navigating, after the report has been sent.
        if (isNavigating()) {
            setPadding(2);
        }
    }

    @Override
    public void clearCache() {
        MR2Log.d(TAG, "DiDiNavigationV2: onClickMjoQuitBtn ()");
        if (navigationView == null) return;
        // The exit runs only when both the view and the adapter are present. With no view, nothing
        // happens even if an adapter exists.
        if (navigationAdapter != null) {
            navigationAdapter.exitMjo();
        }
    }

    @Override
    public void destroy() {
        MR2Log.d(TAG, "DiDiNavigationV2: onDataRetryClick ()");
        // Only the start callback fires here. The matching end callback is sent from
        // setViewModeAnimated when navStatus is -1.
        if (navCloseCallback != null) {
            navCloseCallback.onCloseStart();
        }

        NavigationOmegaReport.reportDataRetryClick(lastDistanceText);
    }

    @Override
    public void setMapSettingCallback(DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapSettingWindowCallBack (" + callback + ")");
        // navDialogWindowManager is not null-checked, so it must be set before callbacks are
        // registered.
        navDialogWindowManager.setMapSettingWindowCallBack(callback);

    }

    @Override
    public void setViewModeAnimated(NavigationAdapter.ViewMode viewMode, boolean requestRoutePlan) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavigationModel (" + viewMode + "," + requestRoutePlan + ")");
        // With no adapter nothing changes, including viewMode and the close callback.
        if (navigationAdapter == null) return;

        // A status of -1 finishes a pending close before the new mode is applied.
        if (navStatus == -1) {
            if (navCloseCallback != null) {
                navCloseCallback.onCloseEnd();
            }
        }

        this.viewMode = viewMode;
        // The destination-reached flag follows the mode: it is set only for FULL_3D_NORTH and
        // cleared by any other mode.
        this.isDestinationReached = viewMode == NavigationAdapter.ViewMode.FULL_3D_NORTH;
        if (isNavigating()) {
            if (navigationView != null && requestRoutePlan) {
                // The speed display and traffic bar are hidden before the data is cleared, so
                // stale values are not shown while a new plan is requested.
                navigationView.setSpeedVisible(false, -1, true);
                navigationView.updateTrafficBar(false, -1, true);
            }
        }
        if (requestRoutePlan) {
            // This keeps bigViewData and clears only the speed and log state.
            clearData(false);
        }
        if (viewMode == NavigationAdapter.ViewMode.FULL_2D) {
            // Full 2D preparation must run before the adapter switches mode. fullScreen2DShown is
            // set only after the bounds are refreshed.
            prepareFull2DView();
        }
        navigationAdapter.setNavigationModel(viewMode);

        refreshViewMode("setNavigationModel-" + viewMode);
        refreshMapBounds();
        if (viewMode == NavigationAdapter.ViewMode.FULL_2D) {
            fullScreen2DShown = true;
        }
    }

    @Override
    public String getRouteId() {
        MR2Log.d(TAG, "DiDiNavigationV2: getEDAText ()");
        // Returns the view's time text, not a route id, and has no null guard.
        return navigationView.getTimeText();
    }

    @Override
    public boolean isPlanValid(NavigationPlanDescriptor planDescriptor) {
        MR2Log.d(TAG, "DiDiNavigationV2: startNav (" + planDescriptor + ")");
        if (navigationAdapter == null) return false;

        // Every listener is attached before startNavigation, so no early callback is missed.
        navigationAdapter.setOnNavigationListener(onNavigationListener);
        navigationAdapter.setOnNavigationLostListener(onNavigationLostListener);
        navigationAdapter.setDynamicRouteListener(dynamicRouteListener2);
        navigationAdapter.setNaviMissionListener(naviMissionListener2);
        navigationAdapter.setOnNavigationTtsListener(onNavigationTtsListener);
        navigationAdapter.setOnNavigationRequestStateListener(navigationRequestStateListener);
        navigationAdapter.startNavigation(planDescriptor);
        // The adapter gets the setting window state at start. Changes made later are not pushed
        // from here.
        navigationAdapter.setSettingWindowActive(navDialogWindowManager.isSettingWindowActive());

        // A null plan still starts navigation, but progress is not reset and the view is not
        // touched.
        if (planDescriptor != null) {
            navStatus = 0;
            if (isNavigating()) {
                // Both branches set the same progress value. navigationView must not be null when
                // a plan is given.
                navigationView.setProgressPercent(navStatus);
            } else {
                navigationView.setProgressPercent(navStatus);
            }
        }
        // The holder is created once and reused across later starts.
        if (trackTrafficIconHolder == null) {
            trackTrafficIconHolder = new TrackTrafficIconHolder();
        }
        // Returns false only when there is no adapter. The plan itself is never checked.
        return true;
    }

    @Override
    public String getPlanName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getFirstVoiceContent ()");
        // These two getters assume navigationAdapter is set and throw otherwise.
        return navigationAdapter.getFirstVoiceContent();
    }

    @Override
    public String getStatusText() {
        MR2Log.d(TAG, "DiDiNavigationV2: getNextBroadcast ()");
        return navigationAdapter.getNextBroadcast();
    }

    @Override
    public void setRouteSearching(boolean routeSearching) {
        MR2Log.d(TAG, "DiDiNavigationV2: forceCloseAllWindows (" + routeSearching + ")");
        // Nothing is closed unless both the adapter and the view exist. navDialogWindowManager and
        // navStatusManager are assumed to be non-null.
        if (navigationAdapter == null || navigationView == null) return;
        if (navDialogWindowManager.isDynamicViewShow()) {
            setStatusMessage("other");
        }
        clearRoadYaw();
        // The big view and nav end steps are checked independently, so both may run.
        if (navStatusManager.isBigViewState()) {
            notifyRouteStatus(routeSearching, "forceCloseAllWindows");
        }
        if (navStatusManager.isNavEndState()) {
            setTipVisible(routeSearching, "forceCloseAllWindows");
        }

    }

    @Override
    public void resetRoute() {
        MR2Log.d(TAG, "DiDiNavigationV2: clickIllegalParkingView ()");
        illegalParkingPending = false;


        if (navigationView != null) navigationView.showRouteError();


        // The report is sent with the old route id before it is cleared, so that id is kept in the
        // report.
        NavigationOmegaReport.reportIllegalParkingClick(lastDistanceText, getLinkId(), navState, currentRouteId, "init");
        currentRouteId = "";
    }


    public final boolean isSameSpeedInfo(NavSpeedInfo navSpeedInfo1, NavSpeedInfo navSpeedInfo2) {
        // Returns false if either argument is null, even when both are null. All five fields must
        // match exactly.
        return navSpeedInfo1 != null && null != navSpeedInfo2 &&
                navSpeedInfo1.getGpsSpeed() == navSpeedInfo2.getGpsSpeed() &&
                navSpeedInfo1.getSpeedIconKind() == navSpeedInfo2.getSpeedIconKind() &&
                navSpeedInfo1.getAverageSpeed() == navSpeedInfo2.getAverageSpeed() &&
                navSpeedInfo1.getRemanenDistance() == navSpeedInfo2.getRemanenDistance() &&
                navSpeedInfo1.getAverSpeedIconKind() == navSpeedInfo2.getAverSpeedIconKind();
    }

    @Override
    public boolean hasEventAt(int bridge) {
        MR2Log.d(TAG, "DiDiNavigationV2: switchBridge (" + bridge + ")");
        boolean allow = false;
        // 1 switches up, 2 switches down, 3 does nothing
        if (navigationAdapter != null && 3 != bridge) {
            switch (bridge) {
                case 1:
                    allow = navigationAdapter.switchBridge(NavigationAdapter.RoadType.UPSTAIRS);
                    break;
                case 2:
                    allow = navigationAdapter.switchBridge(NavigationAdapter.RoadType.DOWNSTAIRS);
                    break;
                default:
                    break;
            }
            // Any value other than 1 is reported as "1", so 2 and unknown values share one code.
            NavigationOmegaReport.reportSwitchBridge(lastDistanceText, getLinkId(), context, bridge == 1 ? "2" : "1", hasSwitchedBridge);
            if (allow) {
                setTipVisible(true, "switchBridge-" + bridge);
            }
        }
        return allow;
    }


    @Override
    public void setTtsCallback(DiDiNavigationContract.INavigationPresenter.NavTtsCallback ttsCallback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavTtsCallback (" + ttsCallback + ")");
        this.navTtsCallback = ttsCallback;
    }

    @Override
    public void zoomToRouteBounds(List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom, int extra) {
        MR2Log.d(TAG, "DiDiNavigationV2: initFullScreenViewBoundsInBigInfo (" + viewBounds + "," + left + "," + top + "," + right + "," + bottom + "," + extra + ")");
        this.bigInfoViewBounds = viewBounds;
        // The left inset is stored as altTopPadding, not as a left bound.
        this.altTopPadding = left;
        this.bigInfoBoundsTop = top;
        this.bigInfoBoundsRight = right;
        this.bigInfoBoundsBottom = bottom;
        this.bigInfoBoundsExtra = extra;
    }

    public void clearData(boolean includeBigViewData) {
        MR2Log.d(TAG, "DiDiNavigationV2: clearData (" + includeBigViewData + ")");
        // With false, the big view data survives and only the speed, code and log state is
        // cleared.
        if (includeBigViewData) {
            bigViewData = null;
        }
        navSpeedInfo = null;

        defaultErrorCode = -101;
        defaultAverageSpeedText = "-102";
        defaultSafeCode = "-103";
        // Buffered speed and distance text is written to the log once and then emptied, so each
        // entry is logged at most once.
        if (logBuilder != null && logBuilder.length() > 0) {
            MR2Log.d(TAG, "onShowSpeedIcon speed:" + logBuilder.toString());
            logBuilder.delete(0, logBuilder.length());
        }
        if (distanceBuffer != null && distanceBuffer.length() > 0) {
            MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + distanceBuffer.toString());
            distanceBuffer.delete(0, distanceBuffer.length());
        }
        // navStatusManager must be set before clearData is called, or this line throws.
        if (navStatusManager.isBigViewState()) {
            notifyRouteStatus(includeBigViewData, "clearData");
        }
        if (navStatusManager.isNavEndState()) {
            setTipVisible(includeBigViewData, "clearData");
        }

    }

    @Override
    public void onAppBackground() {
        MR2Log.d(TAG, "DiDiNavigationV2: voiceCancelFastRoad ()");
        if (navigationView != null) {
            navigationView.hideCompass();
        }
    }

    @Override
    public void highlightElements(List<IMapElement> elements, int left, int top, int right, int bottom) {
        MR2Log.d(TAG, "DiDiNavigationV2: zoomAndOverView (" + elements + "," + left + "," + top + "," + right + "," + bottom + ")");
        if (navigationAdapter != null) {
            navigationAdapter.zoomAndOverView(elements, left, top, right, bottom);
        }
    }

    public final DiDiTtsText toDiDiTtsText(NavigationTtsTextInfo info) {
        // info must not be null. Fields are copied one for one in constructor order.
        DiDiTtsText didiTtsText = new DiDiTtsText(info.text, info.priority, info.type, info.id, info.voiceType,
                info.source, info.mode, info.category, info.eventId, info.extra);
        return didiTtsText;
    }

    @Override
    public int getBridgeParallelRoad() {
        MR2Log.d(TAG, "DiDiNavigationV2: getBridgeParallelRoad ()");
        return bridgeParallelRoad;
    }

    @Override
    public void setServerErrorListener(DiDiNavigationContract.INavigationPresenter.OnServerErrorListener listener) {
        MR2Log.d(TAG, "DiDiNavigationV2: setOnServerErrorListener (" + listener + ")");
        serverErrorListener = listener;
    }


    @Override
    public void setCloseCallback(DiDiNavigationContract.INavigationPresenter.NavCloseCallback callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavCloseCallback (" + callback + ")");
        navCloseCallback = callback;
    }
}
