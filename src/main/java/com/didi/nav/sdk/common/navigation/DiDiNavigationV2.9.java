package com.didi.nav.sdk.common.navigation;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.navigation.event.OnLineMarginChangedEvent;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.test.LineMarginChangedEvent;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {

    public DiDiNavigationContract.INavigationView navigationView;
    public NavigationAdapter navigationAdapter;
    public int displayMode, lastDistanceMeters, bottomPadding;
    public int defaultBottom;
    public int bigViewTopMargin;

    public NavStatusManager navStatusManager;

    public boolean isFastNavi;
    public long lastUpdateTime;
    public int bigModeStage;
    public int currentBottom;
    public boolean isEtaVisible;
    public int curNavViewType;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean illegalParkingPending = false;
    public CountDownTimer countDownTimer = null;
    public boolean hasError = false;
    public int dynamicWindowType = 0;
    public boolean isDestinationReached = false;
    public NavDialogWindowManager navDialogWindowManager;
    public DynamicRouteListener.TextParam textParam;
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public String currentRouteId = "";
    public String routeTag = "";
    public String routeSource = "";
    public int lastSegmentIndex = -1;

    public DynamicRouteListener dynamicRouteListener;
    public String chargeType = "";
    public List<DidiMap.ViewBounds> viewBounds;
    public int fullScreenBoundsLeft;
    public int currentViewState = 1;
    public TrafficCauseInfo trafficCauseInfo = null;
    public boolean dynamicRouteEnabled;
    public boolean isBusy = true;
    public boolean isNorthUp = false;


    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;

    public String lastDistanceText = "";

    public int navState;
    public List<MapTrafficIcon> trafficIcons;
    public int currentIndex = -1;
    public String defaultSafeCode = "-103";
    public boolean fullScreen2DShown;
    public boolean isRequestLoading = false;

    /**
     * Switches the map view: mode 1 shows the full (2D) route view, mode 2 goes back to the 3D navigation view.
     */
    public final void fullScreen(int mode, boolean updateMargins, boolean force) {
        // Nothing happens unless a view, an adapter and an active navigation are all present. The
        // early returns below are checked in order, and each one leaves viewMode and the views
        // untouched.
        if (navigationView != null && navigationAdapter != null && isNavigating()) {
            // In MJO state the view mode is never switched, whatever the mode or force flag.
            if (navStatusManager.isMJOState()) {
                MR2Log.d("DiDiNavigationV2", "fullScreen but in mjo, ret");
                return;
            }
            // Going back to the 3D view (mode 2) while view state 2 shows a dynamic window is
            // refused unless force is set. Mode 1 is not affected by this check.
            if (!force && currentViewState == 2 && navDialogWindowManager.isDynamicViewShow() && mode == 2) {
                MR2Log.d("DiDiNavigationV2", "fullScreen-back, but isDynamicViewShow, ret");
                return;
            }
            if (isInModifyScene()) {
                MR2Log.d("DiDiNavigationV2", "fullScreen but in isInModifyScene, ret");
                return;
            }
            // The crossing and nav-end cache checks apply only when going back to 3D. If either
            // cache is used, the switch is skipped.
            if (mode == 2) {
                if (useCrossingCache("fullScreen-back")) {
                    MR2Log.d("DiDiNavigationV2", "fullScreen-back, but useCrossingCache, ret");
                    return;
                }
                if (useNavEndCache("fullScreen-back")) {
                    MR2Log.d("DiDiNavigationV2", "fullScreen-back, but useNavEndCache, ret");
                    return;
                }
            }
            // Margins are pushed before the view mode changes, so the new mode is laid out with
            // the current paddings. A mode other than 1 or 2 gets only this step.
            if (updateMargins) {
                setViewport(getTopPadding(), getBottomPadding(), displayMode, currentBottom);
            }
            // -1 is reported as the window type whenever no dynamic window is showing.
            int noWindowType = -1;
            if (mode != 1) {
                if (mode == 2) {
                    // Returning to the navigation view clears the stored segment index back to its
                    // initial -1.
                    lastSegmentIndex = -1;
                    // The north-up flag picks between the two 3D modes. The field viewMode is
                    // updated together with the adapter.
                    if (isNorthUp) {
                        NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_3D_NORTH;
                        navigationAdapter.setViewMode(viewModeNew);
                    } else {
                        NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_3D;
                        navigationAdapter.setViewMode(viewModeNew);
                    }
                    navigationView.updateFullScreenState(true, 1);
                    navigationView.showNaviModeViews();
                    navigationView.setNaviMode(true);
                    // The reset click report is sent only when its switch is on. The full-view
                    // report below is always sent.
                    if (MapNavApollo.isResetReportEnabled()) {
                        NavigationOmegaReport.reportMapButtonClick("com_map_reset_ck", lastDistanceText,
                                navDialogWindowManager.isDynamicViewShow(),
                                navDialogWindowManager.isDynamicViewShow() ? curNavViewType : noWindowType, navState);
                    }
                }
            } else {
                NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_2D;
                // This flag is set before the view is prepared and stays true; nothing here clears
                // it.
                fullScreen2DShown = true;
                // The full view is prepared before the adapter switches to FULL_2D.
                prepareFullView();
                navigationAdapter.setViewMode(viewModeNew);
                navigationView.updateFullScreenState(true, 2);
                navigationView.showFullModeViews();
                navigationView.setNaviMode(false);
                if (navigationView.getRoadConditionsHolder() != null) {
                    navigationView.getRoadConditionsHolder().refresh();
                }
                NavigationOmegaReport.reportMapButtonClick("com_map_fullView_ck", lastDistanceText,
                        navDialogWindowManager.isDynamicViewShow(),
                        navDialogWindowManager.isDynamicViewShow() ? curNavViewType : noWindowType, navState);
            }
        }
    }

    @Override
    public void naviMissionDialogDisMiss() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: naviMissionDialogDisMiss ()");
        if (navigationAdapter != null) {
            navigationAdapter.naviMissionDialogDismiss();
        }
    }

    @Override
    public void naviMissionDialogShow(long dialogId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: naviMissionDialogShow (" + dialogId + ")");
        // The status check runs before the adapter null check, so navStatusManager must be set
        // even when there is no adapter.
        if (!navStatusManager.allowShowMissionWindow()) {
            MR2Log.d("DiDiNavigationV2", "naviMissionDialogShow, but not allowShowMissionWindow");
            return;
        }
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.naviMissionDialogShow(dialogId);
    }

    @Override
    public void notifyTrafficDialogShow(long dialogId, boolean isShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: notifyTrafficDialogShow (" + dialogId + "," + isShow + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.notifyTrafficDialogShow(dialogId, isShow);
    }


    @Override
    public void dismissLoading() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceChooseDynamicRoute ()");
        if (navigationView != null) {
            navigationView.voiceChooseDynamicRoute();
        }
    }

    @Override
    public void onMapReady() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: stopSDKNav ()");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.stopNavigation();
    }


    /**
     * A positive lane count from the view is returned as the bottom value; otherwise the stored
     * defaultBottom is used.
     */
    public final int getLineMarginBottomDefault() {
        if (navigationView != null && navigationView.getLaneCount() > 0) {
            return navigationView.getLaneCount();
        }
        return defaultBottom;
    }

    @Override
    public void onCloseClick() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onCloseClick ()");
        if (navigationView == null) {
            return;
        }
        if (navStatusManager.isMJOState()) {
            setMJOMode(false);
        }
        MapRoadConditionsHolder mapChainController;
        // Dynamic-window cleanup runs only while that window is shown and an adapter exists. It
        // drops cached fast-road and window data and restores currentBottom to defaultBottom.
        if (navDialogWindowManager.isDynamicViewShow() && navigationAdapter != null) {
            navDialogWindowManager.dismissInnerWindow(1);
            cachedNavigationData.setFastRoadData(null);
            cachedNavigationData.setWindowData(null);
            currentBottom = defaultBottom;
            if (navigationView != null) {
                navigationView.hideZoomButtons();
                String status = isNavigating() ? "navi" : "light";
                String op = "other";
                String routeType = getRouteLabel();
                String paymentType = this.chargeType;
                // Elapsed seconds since lastUpdateTime, truncated; for example 2500 ms gives 2.
                long duration = (System.currentTimeMillis() - lastUpdateTime) / 1000;
                String isFree = this.isFastNavi ? "fast" : "normal";
                String distance = this.lastDistanceText;
                boolean isWindow = true;
                // A missing textParam is reported as an empty reason, and getEventType then yields
                // -1.
                String reason = (this.textParam == null ? "" : this.textParam.avoidEventId);
                int reasonType = getEventType(this.textParam == null ? "" : this.textParam.avoidEventId);
                int textParamFlag = DynamicRouteUtils.getTextParamFlag(this.textParam);
                DidiNaviOmegaReport.reportChargePopupClickDetail(status, op, routeType, paymentType, duration, isFree, distance, isWindow, reason, reasonType, textParamFlag);
            }
            // The dynamic route is closed with true here, while setStatusMessage closes it with
            // false.
            navigationAdapter.closeDynamicRoute(true);
        }
        // These steps run on every close with a view, whether or not a dynamic window was shown.
        clearRoadYaw();
        if (navCloseCallback != null) {
            navCloseCallback.onCloseEnd();
        }
        if (navigationView != null) {
            mapChainController = navigationView.getRoadConditionsHolder();
            if (null != mapChainController) {
                mapChainController.stopNavi2();
            }
        }
        // The timer is nulled after cancel so the later null checks treat it as gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        NavigationOmegaReport.reportLocalNaviEnd(lastDistanceText);
        NavigationOmegaReport.reportPageClick("4");
    }

    @Override
    public void recenter() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceChooseFastRoad ()");
        if (null != navigationView) {
            navigationView.hideTopBar();
        }
    }

    /**
     * Parameters are stored by position: top becomes both defaultBottom and currentBottom, right
     * becomes lastDistanceMeters, left becomes displayMode and bottom becomes bottomPadding.
     * Nothing is stored when the adapter is null.
     */
    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLineMargins (" + left + "," + top + "," + right + "," + bottom + ")");
        if (navigationAdapter == null) {
            return;
        }
        defaultBottom = top;
        lastDistanceMeters = right;
        displayMode = left;
        bottomPadding = bottom;
        currentBottom = top;
        MR2Log.d("DiDiNavigationV2", "setLineMarginBottom currentBottom:" + this.currentBottom + " , defaultBottom:" + this.defaultBottom);
        // The viewport is applied with the values just stored. bigModeStage is copied from
        // displayMode only after the margins are refreshed.
        setViewport(getTopPadding(), getBottomPadding(), displayMode, currentBottom);
        refreshLineMargins("setLineMargins");
        bigModeStage = displayMode;
    }

    @Override
    public void setStatusMessage(String identify) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: cancelDynamicRoute (" + identify + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.closeDynamicRoute(false);
        NavigationOmegaReport.reportPageClick("6_3");
        String viewStatus = isNavigating() ? "navi" : "light";
        String routeLabel = getRouteLabel();
        String paymentType = this.chargeType;
        long duration = (System.currentTimeMillis() - lastUpdateTime) / 1000;
        String isFree = this.isFastNavi ? "fast" : "normal";
        String distance = this.lastDistanceText;
        // The window flag reported here comes from isBusy, which starts as true.
        boolean isWindow = isBusy;
        String avoidEventId =  (this.textParam == null ? "" : this.textParam.avoidEventId);
        int eventType = getEventType(this.textParam == null ? "" : this.textParam.avoidEventId);
        int textParamFlag = DynamicRouteUtils.getTextParamFlag(this.textParam);
        DidiNaviOmegaReport.reportChargePopupClickDetail(viewStatus, identify, routeLabel, paymentType, duration, isFree, distance, isWindow, avoidEventId, eventType, textParamFlag);
        // Padding is reset only while navigating; the route is closed in any case.
        if (isNavigating()) {
            setPadding(2);
        }
    }

    /**
     * When a view exists, the height is the view's speed-limit value minus 7 dp. Without a view, a
     * fixed 266 dp is returned.
     */
    public final int getMapViewHeight() {
        if (this.navigationView != null) {
            return this.navigationView.getSpeedLimit() - UtilsFunction.dp2px(context, 7.0F);
        }
        return UtilsFunction.dp2pxInt(context, 266);
    }

    @Override
    public void clearOverlay() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceCancelDynamicRoute ()");
        if (navigationView != null) {
            navigationView.hideDetail();
        }
    }

    /**
     * Margins reach the adapter only when it exists, and no events are posted without it. The
     * TTS-toast event is gated by its switch, while OnLineMarginChangedEvent is always posted with
     * the current big-mode state.
     */
    @Override
    @MethodLogIgnore
    public void setViewport(int i, int i1, int i2, int i3) {
        if (this.navigationAdapter != null) {
            this.navigationAdapter.setLineMargins(i, i1, i2, i3);
            if (MapNavApollo.isTtsToastShown()) {
                EventBus.getDefault().post(new LineMarginChangedEvent(i, i1, i2, i3));
            }
            EventBus.getDefault().post(new OnLineMarginChangedEvent(i, i1, i2, i3, isBigModeShowing()));
        }

    }

    @Override
    public IDiDiRoutePlanner getRoutePlanner() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getPlanner ()");
        return routePlanner;
    }

    public CachedNavigationData getCachedNavigationData() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getCachedNavigationData ()");
        return cachedNavigationData;
    }

    @Override
    public int getRouteProgress() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getMainSideParallelRoad ()");
        return bigViewTopMargin;
    }

    @Override
    public void setStaticMap(boolean isStaticMap) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setEnableMJO (" + isStaticMap + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setEnableMJO(isStaticMap);
    }

    /**
     * Four independent checks follow. Each acts only when trackerMove is true, and several may
     * fire in one call.
     */
    @Override
    @MethodLogIgnore
    public void setSatelliteMode(boolean trackerMove) {
        if (!dynamicRouteEnabled || !trackerMove || !navStatusManager.isBigViewState()) {
        } else {
            notifyRouteStatus(false, "onMapOperation-MOVR");
            NavigationOmegaReport.reportPageClick("9");
        }
        if (!dynamicRouteEnabled || !trackerMove || !navStatusManager.isNavEndState()) {
        } else {
            setTipVisible(false, "onMapOperation-MOVR");
        }
        // The running check alone decides whether the timer is dropped; dynamicRouteEnabled is not
        // consulted here.
        if (!isRunning() || !trackerMove || countDownTimer == null) {
        } else {
            MR2Log.d("DiDiNavigationV2", "remove timer for onMapOperation");
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The route is reset only when a parking event is pending, a navigation listener exists,
        // and navigation is active.
        if (!dynamicRouteEnabled || !trackerMove || (!illegalParkingPending || onNavigationListener == null)) {
        } else {
            if (isNavigating()) {
                resetRoute();
            }
        }
    }

    @Override
    public void refreshRoute(int type) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: refreshRoute (" + type + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.refreshRoute(type);
        setTipVisible(true, "refreshRoute-" + type);
    }

    @Override
    public void rejectChargeRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: rejectChargeRoute ()");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.rejectChargeRoute();
    }

    @Override
    public boolean isEventActive(int id) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: switchMainRoad (" + id + ")");
        // Id 3 returns false at once without any report. Ids other than 1 and 2 still send the
        // reports but return false.
        if (navigationAdapter == null || 3 == id) {
            return false;
        }
        boolean success = false;
        switch (id) {
            case 1:
                success = navigationAdapter.switchMainRoad(NavigationAdapter.RoadType.MAIN_ROAD);
                break;
            case 2:
                success = navigationAdapter.switchMainRoad(NavigationAdapter.RoadType.SERVING_ROAD);
                break;
        }
        // The reported result reflects whether any parallel road type is set after the switch
        // attempt, not the switch's return value.
        boolean result = navigationAdapter.getParallelRoadType() != 0;
        NavigationOmegaReport.reportChangeZhufuRoute(String.valueOf(id), lastDistanceText, result);
        NavigationOmegaReport.reportPageClick("10_3");
        // The tip is shown only when the adapter reports a successful switch.
        if (success) {
            setTipVisible(true, "switchMainRoad-" + id);
        }
        return success;
    }

    @Override
    public void startSimulation() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: playManualVoice ()");
        if (navigationAdapter == null) {
            return;
        }
        if (navigationAdapter.playManualVoice()) {
            NavigationOmegaReport.reportManualVoiceEvent(lastDistanceText);
        }
    }

    @Override
    public void setSimulateSpeed(int i) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNextPointIndex (" + i + ")");
        // Only the index is stored; the adapter is not called.
        currentIndex = i;
    }

    /**
     * The result is the type of the first traffic event point for the parsed id. Empty text, a
     * null adapter, or no points all give -1.
     */
    public final int getEventType(String textParam) {
        MR2Log.d("DiDiNavigationV2", "getEventType eventIdStr=" + textParam);
        long eventId = -1;
        if (!TextUtils.isEmpty(textParam) && navigationAdapter != null) {
            try {
                // If parsing fails, eventId stays -1 and the lookup still runs with -1.
                eventId = Long.parseLong(textParam);
            } catch (Exception e) {
                MR2Log.error("DiDiNavigationV2", "getEventType parse eventIdStr err e = " + e);
            }
            List<TrafficEventRoutePoint> pointList = navigationAdapter
                    .getTrafficEventRoutePoints(eventId);
            if (pointList != null && pointList.size() > 0) {
                int eventType = pointList.get(0).mType;
                MR2Log.d("DiDiNavigationV2", "getEventType eventType=" + eventType);
                return eventType;
            }
        }
        return -1;
    }

    @Override
    public void selectMapLine(long routeId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: selectMapLine (" + routeId + ")");
        if (navigationAdapter != null) {
            navigationAdapter.selectMapLine(routeId);
        }
    }

    @Override
    public void sendActionToNG(int action) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: sendActionToNG (" + action + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.sendActionToNG(action);
    }

    @Override
    public void setAccidentDialogState(long dialogId, boolean isShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setAccidentDialogState (" + dialogId + "," + isShow + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setAccidentDialogState(dialogId, isShow);
        }
    }


    @Override
    public void setAutoSetNaviMode(boolean state) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setAutoSetNaviMode (" + state + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setAutoSetNaviMode(state);
        }
        // The timer is dropped when auto mode is turned off, even if there is no adapter.
        if (!state && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setCalculateRouteCallback (" + listener + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setCalculateRouteCallback(listener);
        }
    }

    @Override
    public void setCurRoadNameVisible(boolean show) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setCurRoadNameVisible (" + show + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setCurRoadNameVisible(show);
        }
    }

    @Override
    public void setDestinationPosition(LatLng latLng) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDestinationPosition (" + latLng + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setDestinationPosition(latLng);
        }
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDynamicRouteListener (" + listener + ")");
        // The listener is only stored, and null is accepted, replacing any previous listener.
        dynamicRouteListener = listener;
    }

    @Override
    public void setDynamicRouteState(boolean state) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDynamicRouteState (" + state + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setDynamicRouteState(state);
    }

    @Override
    public void setGuideInfo(NaviPoi dst, String info) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setGuideInfo (" + dst + "," + info + ")");
        // The info string is logged only by its length, or as "null".
        MR2Log.d("DiDiNavigationV2", "setGuideInfo, endPoi:" + dst + "recommendInfo size = " + (info == null ? "null" : info.length()));
        if (navigationAdapter != null) {
            navigationAdapter.setGuideInfo(dst, info);
        }
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setGuidelineDest (" + dest + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setGuidelineDest(dest);
    }

    @Override
    public void setKeepTrafficEvent(boolean isKeep) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setKeepTrafficEvent (" + isKeep + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setKeepTrafficEvent(isKeep);
        }
    }

    @Override
    public void setLandScapeView(boolean isLandScape) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLandScapeView (" + isLandScape + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setLandScapeView(isLandScape);
        }
    }

    @Override
    public void setMp3PkgDirName(String pkgName) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setMp3PkgDirName (" + pkgName + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setMp3PkgDirName(pkgName);
        }
    }
}
