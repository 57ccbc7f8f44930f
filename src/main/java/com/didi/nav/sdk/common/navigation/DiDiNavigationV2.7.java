package com.didi.nav.sdk.common.navigation;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.List;

/**
 * Every method matching the pattern is log-injected; isRouteSelected opts out through
 * MethodLogIgnore.
 */
@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {
    public List<MapTrafficIcon> trafficIcons;
    public TrackTrafficIconHolder trackTrafficIconHolder;
    /**
     * currentBottom falls back to this when setCurrentSpeed receives a negative value.
     */
    public int defaultBottom;
    public int currentBottom;
    public int bigInfoBoundsExtra;
    public int bigInfoBoundsTop;
    public NaviMissionListener naviMissionListener;
    public DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener onRouteChangeNaviInnerListener;
    public int bigInfoBoundsRight;
    public DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    public boolean isCarpool;
    public DiDiNavigationContract.INavigationView navigationView;
    public int fullScreenBoundsLeft;
    public int fullScreenBoundsRight;
    public int fullScreenBoundsTop;
    public int fullScreenBoundsBottom;
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener dayNightChangeListener;
    public BigViewData bigViewData;
    public Projection projection;
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public boolean isDataReady;
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener;
    public DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter;
    public DynamicRouteListener.TextParam textParam;
    public boolean dynamicRouteEnabled;
    public NavEndData navEndData;
    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener;
    public View.OnClickListener navReportClickListener;
    public List<LatLng> latLngList;
    public NavigationTrafficResult trafficResult;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean isLoadingRoute = false;
    public String curRoadName = "";
    public TrafficCauseInfo trafficCauseInfo = null;
    public int dynamicWindowType = 0;
    public int navStatus = 0;
    public String lastDistanceText = "";
    /**
     * Mode 0 is passed to initRouteView as a flag. Mode 2 is the only mode in which
     * showSelfDrivingBingRoadStartMarker draws a start marker.
     */
    public int cameraZoomMode = 3;
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    /**
     * When this is 2, the route, start and yaw paths overwrite currentBottom with a fixed dp
     * height before applying padding.
     */
    public int curNavViewType = 1;
    public long lastAvoidJamTimeMillis = 0L;
    public long lastShowTimeMillis = 0L;
    public boolean isCameraFollowing = true;
    /**
     * Written only after a view is present. The same value drives the bottom bar and the adapter's
     * map visibility.
     */
    public boolean isBusy = true;
    /**
     * Holds at most one restore timer. Each new start cancels the previous one, and stopNav
     * cancels it.
     */
    public CountDownTimer countDownTimer = null;
    public ViewGroup dynamicDependenciesView = null;
    public boolean isAutoZoom = true;
    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public MapDrawMarker mapDrawMarker;
    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;

    @Override
    public void setZoomToBestParamsGetter(DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setZoomToBestParamsGetter (").append(zoomToBestParamsGetter).append(")")
                .toString());
        this.zoomToBestParamsGetter = zoomToBestParamsGetter;
    }

    /**
     * Despite its name, this enters modify-destination mode and returns true. It does so only when
     * both view and adapter exist and navStatus is none of 1, 2 or 3. Otherwise it returns false
     * and has no side effect.
     */
    @Override
    public boolean isTrafficEnabled() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceEnterModifyDest ()");
        if (navigationView != null && navigationAdapter != null) {
            // navStatusManager is dereferenced unguarded here, so it must be set before this is
            // called.
            MR2Log.d("DiDiNavigationV2", "voiceEnterModifyDest getCurStateName:" + navStatusManager.getCurStateName());
            int status = navStatus;
            if (status != 1 && status != 3 && status != 2) {
                enterModifyDest();
                return true;
            }
        }
        return false;
    }

    /**
     * navigationView must be non-null. The view is initialised before the padding change so the
     * padding applies to the new layout.
     */
    public final void showRouteWithParams(long eta, String str, int i, int i1, int extraType, long orderDistance,
            DynamicRouteListener.TextParam textParam) {
        navigationView.initRouteView(dynamicDependenciesView, eta, str, i, i1, isSimulating(), extraType, isLoadingRoute,
                cameraZoomMode == 0, orderDistance, textParam);
        if (curNavViewType == 2) {
            // For example, at density 2.0, 179 dp becomes 358 px. The value is read later by the
            // viewport calls.
            currentBottom = UtilsFunction.dp2pxInt(context, 179);
        }
        setPadding(1);
        navigationView.hideEta();
    }

    /**
     * The view mode is applied before the speed-limit, lane and road-condition changes, because
     * the switch reads the updated viewMode field rather than the argument.
     */
    @Override
    public void switchViewMode(NavigationAdapter.ViewMode mode) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: changeToFullNav (").append(mode).append(")").toString());
        if (navigationAdapter != null && navigationView != null) {
            if (!isNavigating()) {
                // The parking tip is shown only outside active navigation.
                navigationView.showParkingTip(lastDistanceText, isDataReady);
            }
            setViewMode(mode);
            navigationView.setProgressPercent(navStatus);
            navigationView.setCameraSwitch(true);
            // Both 3D variants share one branch. LIGHT and any other mode leave speed limit, lanes
            // and road conditions untouched.
            switch (viewMode) {
                case FULL_2D:
                    navigationView.showSpeedLimit(true, 2);
                    navigationView.setLaneVisible(false);
                    if (navigationView.getRoadConditionsHolder() != null) {
                        navigationView.getRoadConditionsHolder().switchTo2D();
                    }
                    break;
                case FULL_3D:
                case FULL_3D_NORTH:
                    navigationView.showSpeedLimit(true, 1);
                    navigationView.setLaneVisible(true);
                    if (navigationView.getRoadConditionsHolder() != null) {
                        navigationView.getRoadConditionsHolder().switchTo3D();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setRouteChangeListener(DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener listener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setOnRouteChangeNaviInnerListener (").append(listener)
                .append(")").toString());
        onRouteChangeNaviInnerListener = listener;
    }

    /**
     * This follows the same order as showRouteWithParams: view init first, then an optional bottom
     * override, then padding mode 1.
     */
    public final void showNavStart(long j, String str, String str2, int i, long orderDistance) {
        navigationView.initNaviView(dynamicDependenciesView, isSimulating(), j, str, str2, i, lastDistanceText, orderDistance);
        if (curNavViewType == 2) {
            currentBottom = UtilsFunction.dp2pxInt(context, 179);
        }
        setPadding(1);
        navigationView.hideEta();
    }

    /**
     * Resumes the voice assistant with the given text. It does nothing when the state manager
     * forbids the voice assistant or the dialog manager disallows showing.
     */
    @Override
    public void setHintText(String str) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: resumeVoiceAssist (").append(str).append(")").toString());
        if (!navStatusManager.canShowVoiceAssist()) {
            MR2Log.b("DiDiNavigationV2", "resumeVoiceAssist failed for isMJOVisible");
            return;
        }
        if (!navDialogWindowManager.isAllowShow()) {
            MR2Log.b("DiDiNavigationV2", "resumeVoiceAssist failed for not allow");
            return;
        }
        VoiceManager.getInstance().resumeVoiceAssistant(str);
    }

    @Override
    public void setIsCarpool(boolean carpool) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setIsCarpool (").append(carpool).append(")").toString());
        isCarpool = carpool;
    }

    @Override
    public void setNavReportClickCallback(View.OnClickListener navReportClickListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavReportClickCallback (").append(navReportClickListener).append(")")
                .toString());
        this.navReportClickListener = navReportClickListener;
    }

    /**
     * This order matters. Any mission UI is hidden and dialogs are cleared before state 6 is
     * entered, so the end view is not covered. It requires navDialogWindowManager,
     * navStatusManager, navigationView and navigationAdapter to be non-null.
     */
    public final void showNavEnd(Drawable drawable, String source) {
        MR2Log.d("DiDiNavigationV2", "showNavEnd:" + drawable + ", source:" + source);
        NaviMissionListener listener = naviMissionListener;
        if (listener != null) {
            listener.needHideMission();
        }
        navDialogWindowManager.hideAllDialogs();
        navStatusManager.changeState(6, "showNavEnd");
        navigationView.showNavEndView(navEndData);
        BigViewProgressData data = new BigViewProgressData();
        data.progress = navigationAdapter.getBigViewProgress();
        data.source = source;
        navigationView.updateBigViewProgress(data);
        updateNavEndState(true, source);
    }

    /**
     * This acts only in camera zoom mode 2. A null, empty or null-first route still logs, but
     * draws nothing.
     */
    @Override
    public void showSelfDrivingBingRoadStartMarker(NavigationPlanDescriptor descriptor, String source) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: showSelfDrivingBingRoadStartMarker (").append(descriptor)
                .append(",").append(source).append(")").toString());
        if (cameraZoomMode == 2) {
            String message = "selfstartmarker:" + source + ", pos = ";
            if (descriptor != null && descriptor.getRoutePoints() != null && descriptor.getRoutePoints().size() > 0) {
                LatLng startPoint = (LatLng) descriptor.getRoutePoints().get(0);
                if (startPoint != null) {
                    MapDrawMarker marker = this.mapDrawMarker;
                    if (marker != null) {
                        marker.addStartMarker(startPoint, 70);
                    }
                }
                // This logs even when startPoint is null, in which case the log shows "null".
                message = message + startPoint;
            }
            MR2Log.d("DiDiNavigationV2", message);
        }
    }

    @Override
    public void onSettingWindowChanged() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onSettingWindowChanged ()");
    }

    @Override
    public MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: getMultiRouteEtaEdaInfo (").append(routeId).append(")")
                .toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            return adapter.getMultiRouteEtaEdaInfo(routeId);
        }
        return null;
    }

    /**
     * Yaw uses a smaller 148 dp bottom than the route views, with padding mode 2. Dialogs are
     * hidden before the yaw view is shown.
     */
    public final void handleRoadYaw(CachedNavigationData.RoadYawData data, long time) {
        if (curNavViewType == 2) {
            currentBottom = UtilsFunction.dp2pxInt(context, 148);
        }
        MR2Log.d("DiDiNavigationV2", "handleRoadYaw currentBottom:" + currentBottom);
        setPadding(2);
        NavDialogWindowManager manager = navDialogWindowManager;
        if (manager != null) {
            manager.hideAllDialogs();
        }
        navigationView.showRoadYaw(dynamicDependenciesView, data, isSimulating(), cameraZoomMode, lastDistanceText,
                getRoadYawText(), getRoadYawSubText(), time);
        // The viewport is pushed only while running, using yaw-specific extra and bottom padding.
        if (isRunning()) {
            setViewport(getTopPadding(), getBottomPadding(), getYawExtraPadding(), getYawBottomPadding());
        }
    }

    @Override
    public void setPassPointListener(DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavPassPointListener (").append(navPassPointListener).append(")")
                .toString());
        this.navPassPointListener = navPassPointListener;
    }

    @Override
    public void updateSendOffStatus(boolean isLoadingRoute) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: updateSendOffStatus (").append(isLoadingRoute).append(")").toString());
        this.isLoadingRoute = isLoadingRoute;
    }

    // Restores padding mode 2 once the timer runs out, if navigation is still active.
    public final void startRestorePaddingTimer(long millis) {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        countDownTimer = null;
        // The tick interval is irrelevant because onTick does nothing. Only onFinish matters.
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                DiDiNavigationV2 presenter = DiDiNavigationV2.this;
                // This re-checks at fire time because navigation may have stopped while the timer
                // ran.
                if (presenter.navigationAdapter != null && presenter.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(2);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {}
        }.start();
    }

    /**
     * Dialog id 3 is tracked in the window manager. On hide, the map becomes static again only if
     * no other dialog remains visible.
     */
    @Override
    public void onPasswayDialogShow(boolean showing) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: onPasswayDialogShow (").append(showing).append(")").toString());
        if (showing) {
            navDialogWindowManager.onDialogShow(3);
            setStaticMap(false);
        } else {
            navDialogWindowManager.onDialogHide(3);
            setStaticMap(navDialogWindowManager.isAllDialogHidden());
        }
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.setPasswayDialogShowing(showing);
        }
    }

    /**
     * Teardown runs cached data first, then the timer, adapter, view, markers and icons, then
     * listeners. Each reference is nulled after release, so later calls hit the null guards.
     * navDialogWindowManager is released but kept, so callers that dereference it unguarded still
     * get an object.
     */
    @Override
    public void stopNav() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: stopNav ()");
        clearData(true);
        cachedNavigationData.clear();
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.stopNavigation();
            this.navigationAdapter = null;
        }
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.onDestroy();
            navigationView = null;
        }
        MapDrawMarker marker = this.mapDrawMarker;
        if (marker != null) {
            marker.destroy();
            this.mapDrawMarker = null;
        }
        TrackTrafficIconHolder holder = trackTrafficIconHolder;
        if (holder != null) {
            holder.clear();
            trackTrafficIconHolder = null;
        }
        NavDialogWindowManager manager = navDialogWindowManager;
        if (manager != null) {
            manager.release();
        }
        trafficResult = null;
        latLngList = null;
        dynamicRouteListener2 = null;
        routePlanner = null;
        onNavigationListener = null;
        onNavigationTtsListener = null;
        turnIcon = null;
        onNavigationLostListener = null;
        navigationRequestStateListener = null;
    }

    /**
     * The flag only stores isAutoZoom. No night-mode rendering happens here.
     */
    @Override
    public void setNightMode(boolean z) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: isUseSdkDefaultEda (").append(z).append(")").toString());
        isAutoZoom = z;
    }

    /**
     * The argument is treated as a bottom margin in px. A negative value restores defaultBottom,
     * and the viewport is reapplied immediately.
     */
    @Override
    public void setCurrentSpeed(int i) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavigationViewBottomMargin (").append(i).append(")")
                .toString());
        MR2Log.d("DiDiNavigationV2",
                "setNavigationViewBottomMargin currentBottom:" + currentBottom + " , defaultBottom:" + defaultBottom + ", bottomMargin:" + i);
        if (i < 0) {
            currentBottom = defaultBottom;
        } else {
            currentBottom = i;
        }
        setViewport(getTopPadding(), getBottomPadding(), bigInfoBoundsExtra, currentBottom);
    }

    /**
     * The string is used as the report label. Road yaw is cleared before the payment code opens.
     */
    @Override
    public void setRoadName(String str) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: jumpToPay (").append(str).append(")").toString());
        clearRoadYaw();
        UtilsFunction.openPaymentCode(context);
        NavigationOmegaReport.reportPaymentClick(context, lastDistanceText, str);
    }

    @Override
    public String getRoadName() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getCurRoadName ()");
        return curRoadName;
    }

    /**
     * Returns dynamicRouteEnabled unchanged.
     */
    @Override
    public boolean isTrafficJam() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: isOperation ()");
        return dynamicRouteEnabled;
    }

    /**
     * Clears the traffic cause and tells the view to show none. navigationView must be non-null.
     */
    @Override
    public void dismissDialogs() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: clearTrafficCauseInfo ()");
        trafficCauseInfo = null;
        navigationView.showTrafficCause(null);
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean forbid) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: audioPermissionForbiddenInCallState (").append(forbid)
                .append(")").toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.audioPermissionForbiddenInCallState(forbid);
        }
    }

    @Override
    public void audioPermissionForbiden(boolean forbid) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: audioPermissionForbiden (").append(forbid).append(")")
                .toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.audioPermissionForbiden(forbid);
        }
    }

    /**
     * Leaves modify-destination state (state 0). The static-map flag follows dialog visibility,
     * and the normal viewport is restored only while running.
     */
    @Override
    public void onPause() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: quitModifyDest ()");
        navStatusManager.changeState(0, "quitModifyDest");
        setStaticMap(navDialogWindowManager.isAllDialogHidden());
        if (isRunning()) {
            setViewport(getTopPadding(), getBottomPadding(), bigInfoBoundsExtra, currentBottom);
        }
    }

    /**
     * Shows the nav-end view on back navigation. It returns true only when end data exists, the
     * nav-end state is not already active, and isNeedEffectNavEnd accepts the source.
     */
    @Override
    @MethodLogIgnore
    public boolean isRouteSelected(String source) {
        String tag = "checkNeedShowNavEndOnBack, source:" + source + ", ";
        if (navEndData == null) {
            MR2Log.b("DiDiNavigationV2", tag + "Drawable == null return");
            return false;
        }
        // This guard prevents showing the end view twice.
        if (navStatusManager.isNavEnd()) {
            MR2Log.b("DiDiNavigationV2", tag + "isNavEnd return");
            return false;
        }
        if (!isNeedEffectNavEnd(source)) {
            MR2Log.b("DiDiNavigationV2", tag + "!isNeedEffectNavEnd return");
            return false;
        }
        NaviMissionListener listener = naviMissionListener;
        if (listener != null) {
            listener.needHideMission();
        }
        navDialogWindowManager.hideAllDialogs();
        showNavEnd(navEndData.getDrawable(), "checkNeedShowNavEndOnBack");
        return true;
    }

    @Override
    public void setUploaderListener(DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setUseForAmapUploaderListener (").append(useForAmapUploaderListener).append(")")
                .toString());
        this.useForAmapUploaderListener = useForAmapUploaderListener;
    }

    /**
     * A null view makes this a no-op, so isBusy is left unchanged as well.
     */
    @Override
    public void setLoadingVisible(boolean isBusy) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: onMapVisibility (").append(isBusy).append(")").toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view == null) {
            return;
        }
        this.isBusy = isBusy;
        view.setBottomBarEnabled(isBusy);
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.setMapVisible(isBusy);
        }
    }

    @Override
    public void setBroadcastState(boolean z) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setParallelOffRouteEnable (").append(z).append(")")
                .toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter == null) {
            return;
        }
        adapter.setParallelOffRouteEnable(z);
    }

    @Override
    public void showAdvantageRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showAdvantageRoute ()");
        // 3000 is passed to startAutoHideTimer together with padding mode 1.
        startAutoHideTimer(3000);
        setPadding(1);
    }

    @Override
    public boolean changeBetterRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: changeBetterRoute ()");
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            return adapter.changeBetterRoute();
        }
        return false;
    }

    @Override
    public void changeDestination(NaviPoi poi, INaviWrapper.OnNavigationPlanListener listener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: changeDestination (").append(poi).append(",")
                .append(listener).append(")").toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.changeDestination(poi, listener);
        }
    }

    /**
     * Any previous view is detached from group first, so only one navigation view is attached at a
     * time. A null view is replaced by the default view. The presenter is attached last, after the
     * view is initialised and added at MATCH_PARENT size.
     */
    @Override
    public void setCurrentNavView(ViewGroup group, DiDiNavigationContract.INavigationView view) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setCurrentNavView (").append(group).append(",")
                .append(view).append(")").toString());
        // A cached traffic cause would refer to the old view, so it is dropped on swap.
        trafficCauseInfo = null;
        if (navigationView != null) {
            MR2Log.d("DiDiNavigationV2", "setCurrentNavView  this.navView not  null remove !");
            navigationView.onRemoved();
            group.removeView(navigationView.getView());
        }
        navigationView = view;
        if (view == null) {
            MR2Log.d("DiDiNavigationV2", "setCurrentNavView  this.navView is null and new!");
            navigationView = new DiDiNavigationDefaultView(context, null);
        }
        navigationView.initView();
        navigationView.setNavigationClickListener(navigationClickListener);
        group.addView(navigationView.getView(), new RelativeLayout.LayoutParams(-1, -1));
        navigationView.setPresenter(this);
    }

    // Debug hook that fires sample navigation events; only active when the Apollo switch allows it.
    @Override
    public void testShowDialog(int type) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: testShowDialog (").append(type).append(")").toString());
        if (!MapNavApollo.isTestDialogEnabled()) {
            return;
        }
        // Listener fields are dereferenced without null checks, so this must run before stopNav
        // clears them. Unknown types do nothing.
        switch (type) {
            case 1:
                onNavigationListener.onShowCrossingEnlargement("demo", context.getResources().getDrawable(R.drawable.nav_high_way_entrance_icon),
                        0);
                break;
            case 2:
                {
                    DynamicRouteListener.TextParam param = new DynamicRouteListener.TextParam();
                    param.diffEda = "";
                    param.eta = 120L;
                    param.diffJamLen = 12345299;
                    dynamicRouteListener2.onShowDynamicRoute(param, 0, 1);
                    break;
                }
            case 3:
                onNavigationListener.onUpdateRoadStatus(3, 85);
                break;
            case 4:
                onNavigationListener.onHideCrossingEnlargement();
                break;
            case 5:
                // Case 5 toggles the dynamic-route state instead of always entering it.
                if (navStatusManager.isDynamicRouteState()) {
                    onNavigationListener.onExitDynamicState();
                    break;
                }
                onNavigationListener.onEnterDynamicState();
                break;
            case 6:
                dynamicRouteListener2.onShowBetterRoute(3733L, "20", "\u65b0\u8def\u7ebf\u8282\u7ea62\u5206\u949f", 1, 0);
                break;
            case 7:
                onNavigationListener.onArriveDestination();
                break;
            case 8:
                clearRoadYaw();
                break;
            case 9:
                {
                    StreetViewOfDest dest = new StreetViewOfDest(context.getResources()
                            .getDrawable(R.drawable.nav_high_way_exit_icon), true);
                    onNavigationListener.onShowStreetViewOfDest(dest);
                    break;
                }
            case 10:
                onNavigationListener.onHideStreetViewOfDest();
                break;
            case 11:
                onNavigationListener.onNextCrossInfo(90L, "\u4e0b\u4e2a\u8def\u53e3\u540d");
                break;
            default:
                break;
        }
    }
}
