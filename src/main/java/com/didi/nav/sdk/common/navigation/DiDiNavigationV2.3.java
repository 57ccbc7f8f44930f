package com.didi.nav.sdk.common.navigation;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {
    public static final String TAG = "DiDiNavigationV2";
    /**
     * Constant of 12000 ms; it is not read in this file.
     */
    public static final long MILLIS_ON_DISCONNECTED = 12000L;
    /**
     * Base delay in ms for the refresh in onRouteRefresh, which adds 4000 or subtracts 1000
     * depending on state.
     */
    public static final int DEFAULT_DISMISS_AFTER_END_ROUTE = 9000;
    public static final int PARALLEL_TYPE_FIRST = 1;
    public static final int PARALLEL_TYPE_SECOND = 2;
    public List<MapTrafficIcon> trafficIcons;
    public float bearing;
    public TrackTrafficIconHolder trackTrafficIconHolder;
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallback;
    public DiDiNavigationContract.INavigationPresenter.MapOperationCallback mapOperationCallback;
    public int gpsTypeValue;
    public NaviMissionListener naviMissionListener;
    public DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener onRouteChangeNaviInnerListener;
    public List<DidiMap.ViewBounds> viewBounds;
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener serverErrorListener;
    public int curNavViewType;
    public DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    public boolean isFullScreen;
    public DiDiNavigationContract.INavigationView navView;
    public BigViewData bigViewData;
    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;
    public long endTime;
    public long lastUpdateTime;
    public DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter;
    public DiDiNavigationContract.INavigationPresenter.LocalNavigationListener localNavigationListener;
    public DynamicRouteListener.TextParam textParam;
    public boolean isEtaVisible;
    public int routeIndex;
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    public boolean hasSwitchedBridge;
    public int dynamicWindowType;
    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener;
    public DynamicRouteListener dynamicRouteListener;
    public NavSpeedInfo navSpeedInfo;
    public NaviPoi naviPoi;
    public View.OnClickListener mapClickListener;
    public View.OnClickListener quickSettingClickListener;
    public List<LatLng> latLngList;
    public NavigationTrafficResult trafficResult;
    public boolean isVdrFlag;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean isLoadingRoute = false;
    public boolean hasError = false;
    public String chargeType = "";
    public String currentRouteId = "";
    public String curRoadName = "";
    public String lastDistanceText = "";
    public boolean isNearRoad = false;
    public TrafficCauseInfo trafficCauseInfo = null;
    /**
     * Counters and codes start at fixed defaults. A currentIndex of -1 means no route index is
     * selected, which the distance logic relies on.
     */
    public int navStatus = 0;
    public int currentIndex = -1;
    public int lastSegmentIndex = 0;
    public String drivingRoadName = "";
    public boolean isFirstRoute = true;
    public int currentViewState = 1;
    public int lastRouteType = -1;
    public long lastEventTime = 0L;
    public long lastAvoidJamTimeMillis = 0L;
    public boolean isAutoZoom = true;
    public long lastCrossingTime = 0L;
    /**
     * These sentinel defaults are strings or ints that no real formatted value matches, so the
     * first real value always counts as changed.
     */
    public String defaultSafeCode = "-103";
    public int defaultErrorCode = -101;
    public String defaultAverageSpeedText = "-102";
    public boolean isRequestLoading = false;
    public boolean isCameraFollowing = true;
    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public MapDrawMarker mapDrawMarker;
    public final int pageType;
    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;

    /**
     * Receives the navigation engine callbacks and forwards them to the view and the registered listeners.
     */
    public INaviWrapper.OnNavigationListener onNavigationListener = new INaviWrapper.OnNavigationListenerEmptyImpl() {
        @Override
        public void onStreetViewOfDestShow(final StreetViewOfDest streetViewOfDestData) {
            // Inactive data or data without an image is rejected before anything is cached, so a
            // stale image is never replaced by an empty one.
            if (streetViewOfDestData == null || !streetViewOfDestData.isActive() || streetViewOfDestData.getImg() == null) {
                MR2Log.e(TAG, "onNotifyStreetViewOfDestShow : " + streetViewOfDestData + ", date fail");
                return;
            }

            MR2Log.d(TAG, "onNotifyStreetViewOfDestShow : " + streetViewOfDestData);

            // The picture is stored even when the route check below rejects it. A later show can
            // then use the latest image without waiting for another callback.
            if (DiDiNavigationV2.getNavEndData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.setNavEndData(DiDiNavigationV2.this, new NavEndData(streetViewOfDestData.getImg()));
            } else {
                DiDiNavigationV2.getNavEndData(DiDiNavigationV2.this).setDrawable(streetViewOfDestData.getImg());
            }

            // The drawable is applied and the report sent only when the route check passes. The
            // data kept above is not rolled back on rejection.
            if (!DiDiNavigationV2.isSameRoute(DiDiNavigationV2.this, "showNavEnd")) {
                MR2Log.e(TAG, "onNotifyStreetViewOfDestShow, not allow");
                return;
            }

            DiDiNavigationV2.applyDrawable(DiDiNavigationV2.this, streetViewOfDestData.getImg(), "onNotifyStreetViewOfDestShow");

            NavigationOmegaReport.reportStreetViewOfDestShow(DiDiNavigationV2.this.getRouteLabel(),
                    DiDiNavigationV2.this.isRunning() ? 1 : 0,
                    (DiDiNavigationV2.getNaviPoi(DiDiNavigationV2.this) != null
                            ? DiDiNavigationV2.getNaviPoi(DiDiNavigationV2.this).uid : ""));
        }

        @Override
        public boolean isGuiding() {
            // All four conditions must hold: the window manager and the state manager both allow
            // MJO, no recalculation is in progress, and full-all mode is off. Any one of them
            // failing reports not guiding.
            if (DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).allowShowMJO()
                    && DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).allowChangeToMJO()
                    && !DiDiNavigationV2.isRecalculating(DiDiNavigationV2.this)
                    && !DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this)) {
                MR2Log.d(TAG,"isMJOReady, return true");
                return true;
            }
            MR2Log.d(TAG,"isMJOReady, return false, window allow:"+ DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).allowShowMJO()
                    +", state allow:"+ DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).allowChangeToMJO()+", isOperation:"+
                    DiDiNavigationV2.isRecalculating(DiDiNavigationV2.this) +", isFullAllMode:"+DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this));
            return false;
        }

        @Override
        public void onGuideStart() {
            MR2Log.d(TAG, "onShowMJO,in-" + DiDiNavigationV2.getViewMode(DiDiNavigationV2.this) + ", isBigMode:"
                    + DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState());
            // In big-view state the MJO visibility is left unchanged, so the big view is not
            // covered or hidden by guide start or stop.
            if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                return;
            }
            DiDiNavigationV2.applyVisibility(DiDiNavigationV2.this, true);
        }

        @Override
        public void onGuideStop() {
            MR2Log.d(TAG, "onHideMJO,in-" + DiDiNavigationV2.getViewMode(DiDiNavigationV2.this) + ", isBigMode:"
                    + DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState());
            // This mirrors onGuideStart: the big view suppresses the hide as well, so visibility
            // stays as it was.
            if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                return;
            }
            DiDiNavigationV2.applyVisibility(DiDiNavigationV2.this, false);
        }

        @Override
        public void onSetTrafficEventV2(List<MapTrafficIcon> trafficEvent) {
            MR2Log.d(TAG, "onSetTrafficEventV2:" + (trafficEvent == null ? "null" : trafficEvent.size()));
            if (DiDiNavigationV2.getTrackTrafficIconHolder(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getTrackTrafficIconHolder(DiDiNavigationV2.this).reportTrafficIcons(trafficEvent
                        , DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this)
                        , DiDiNavigationV2.this.getRouteLabel()
                        , DiDiNavigationV2.this.isNavigating()
                        , (DiDiNavigationV2.getZoomLevel(DiDiNavigationV2.this) == 0 ? 1 : 2));
            }
        }

        @Override
        public void onBubbleClick(ClickBlockBubbleParam param) {
            if (DiDiNavigationV2.getLocalNavigationListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getLocalNavigationListener(DiDiNavigationV2.this).onBubbleClick(param);
            }
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo paramParallelRoadInfo) {
            // The parallel-road info is cached before the guard, so the cache reflects the latest
            // engine state even when no view or adapter exists or navigation is off.
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setParallelRoad(paramParallelRoadInfo);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null
                    || DiDiNavigationV2.this.navigationAdapter == null || !DiDiNavigationV2.this.isNavigating()) {
                return;
            }

            if (paramParallelRoadInfo != null) {
                boolean show = paramParallelRoadInfo.isShow();
                boolean effect = DiDiNavigationV2.isNavigationActive(DiDiNavigationV2.this);
                MR2Log.d(TAG, "onParallelRoad, " + paramParallelRoadInfo.toString()+",isNeedEffect:"+effect+", isCarpool:"
                        + DiDiNavigationV2.isMapLocked(DiDiNavigationV2.this));
                // Road types 1 and 2 switch the route type, are reported, and update the traffic
                // bar with the type as its second argument. Types 3 and 4 instead set the big-view
                // top margin and speed visibility. Hiding resets either value to 0. Other types
                // only update the cache.
                switch (paramParallelRoadInfo.getRoadType()) {
                    case 1:
                        if (show) {
                            DiDiNavigationV2.setRouteType(DiDiNavigationV2.this, 1);
                        } else {
                            DiDiNavigationV2.setRouteType(DiDiNavigationV2.this, 0);
                        }
                        NavigationOmegaReport.reportParallelRoadShow(DiDiNavigationV2.contextForMainRoadReport(DiDiNavigationV2.this), show,
                                DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), DiDiNavigationV2.this.getLinkId(), true,
                                DiDiNavigationV2.isMapLocked(DiDiNavigationV2.this));
                        // The effect report is true only when the bar is both shown and effective.
                        // A shown bar while navigation is not active counts as no effect.
                        NavigationOmegaReport.reportParallelRoadEffect(DiDiNavigationV2.contextForMainRoadEffect(DiDiNavigationV2.this),
                                show && effect, DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), DiDiNavigationV2.this.getLinkId(), true);
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateTrafficBar(show, 1, effect);
                        break;

                    case 2:
                        if (show) {
                            DiDiNavigationV2.setRouteType(DiDiNavigationV2.this, 2);
                        } else {
                            DiDiNavigationV2.setRouteType(DiDiNavigationV2.this, 0);
                        }
                        NavigationOmegaReport.reportParallelRoadShow(DiDiNavigationV2.contextForSideRoadReport(DiDiNavigationV2.this), show,
                                DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), DiDiNavigationV2.this.getLinkId(), false,
                                DiDiNavigationV2.isMapLocked(DiDiNavigationV2.this));
                        NavigationOmegaReport.reportParallelRoadEffect(DiDiNavigationV2.contextForSideRoadEffect(DiDiNavigationV2.this),
                                show && effect, DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), DiDiNavigationV2.this.getLinkId(), false);
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateTrafficBar(show, 2, effect);
                        break;

                    case 3:
                        if (show) {
                            DiDiNavigationV2.setBigViewTopMargin(DiDiNavigationV2.this, 1);
                        } else {
                            DiDiNavigationV2.setBigViewTopMargin(DiDiNavigationV2.this, 0);
                        }
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setSpeedVisible(show, 1, effect);
                        break;
                    case 4:
                        if (show) {
                            DiDiNavigationV2.setBigViewTopMargin(DiDiNavigationV2.this, 2);
                        } else {
                            DiDiNavigationV2.setBigViewTopMargin(DiDiNavigationV2.this, 0);
                        }
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setSpeedVisible(show, 2, effect);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onLaneLinePicture(int state, NavigationLaneDescriptor laneInfo) {
            MR2Log.d(TAG, "onLaneLinePicture state:" + state + ", laneInfo：" + laneInfo);
            if (laneInfo == null) {
                return;
            }
            // State 0 shows the lane line, state 1 hides it, and state 2 stores it and marks
            // navigation started without touching text or padding. Any other state is ignored,
            // including for the cache.
            if (state == 0) {
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
                // For state 0 the cache is written before this check, so a missing view callback
                // still leaves the lane data available later. The started flag and text are then
                // skipped.
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                    return;
                }
                if (MapNavApollo.isVoiceUploadEnabled()) {
                    NavigationOmegaReport.reportEnlargeShowType("1");
                }
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this)
                        .showLaneLine(state, laneInfo, DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this));
                DiDiNavigationV2.setNavigationStarted(DiDiNavigationV2.this, true);
                DiDiNavigationV2.applyText(DiDiNavigationV2.this, "onLaneLinePicture STATE_LANE_LINE_SHOW");
                // Padding is reapplied only in full-all mode while navigating, because the lane
                // bar changes the space the map must leave free.
                if (DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this) && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else if (state == 1) {
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                // Hiding clears the cached descriptor but keeps the state value, so readers can
                // tell hidden apart from never set.
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(null);
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this)
                            .showLaneLine(state, laneInfo, DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this));
                }
                DiDiNavigationV2.setNavigationStarted(DiDiNavigationV2.this, false);
                DiDiNavigationV2.applyText(DiDiNavigationV2.this, "onLaneLinePicture STATE_LANE_LINE_HIDE");
                if (DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this) && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else if (state == 2) {
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
                DiDiNavigationV2.setNavigationStarted(DiDiNavigationV2.this, true);
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this)
                            .showLaneLine(state, laneInfo, DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this));
                }
            }
        }

        @Override
        public void onSetRouteProgress(long traveled, int totalSegment, int traveledSegment) {
        }

        @MethodLogIgnore
        @Override
        public void onSetCameraCount(int cameraCount) {
            // The value is cached before the view check, so later views can read it.
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setSpeedLimit(cameraCount);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setPanelMode(cameraCount);
        }

        @Override
        public void onSetLaneCount(int gpsType) {
            MR2Log.d(TAG, "onGpsSignalChange-gpsType:" + gpsType);
            // A gps type of 1 is treated as low signal. Every other value counts as normal but is
            // still stored as the status code and passed as the panel alpha.
            boolean isSignalLow = gpsType == 1;
            DiDiNavigationV2.setNavStarted(DiDiNavigationV2.this, isSignalLow);
            DiDiNavigationV2.setStatusCode(DiDiNavigationV2.this, gpsType);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setSettingsVisible(isSignalLow);
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setPanelAlpha(gpsType);
            }
        }

        @Override
        public void onTrafficIconListChanged(List<MapTrafficIcon> trafficIconList) {
            DiDiNavigationV2.setTrafficIcons(DiDiNavigationV2.this, trafficIconList);
            // The callback is dereferenced without a check here, unlike most handlers.
            MapRoadConditionsHolder holder = DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder();
            if (holder != null) {
                holder.onTrafficEventListChanged(trafficIconList, "onTrafficEventListChanged");
            }
        }

        @Override
        public void onSetSpeedInfo(int nextPointIndex, double remX, float remY) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }

            DiDiNavigationV2.setMapScale(DiDiNavigationV2.this, remY);
            // The X remainder is truncated to int for the view. The Y value is also stored as the
            // map scale.
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).onCarPositionChange(nextPointIndex, (int) remX, remY);
        }

        @Override
        public int getDialogState() {
            int status;
            // The checks run in priority order and the first match decides the result. The order
            // is: pass-way dialog (0), then settings or one-key report window (3), then full-all
            // mode (4). Next, if the dynamic window is not allowed, it checks big view (2), then
            // MJO (1), then falls back to 0. Reordering these changes which conflict is reported
            // when several hold at once.
            if (DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).isPasswayDialogShow()) {
                status = 0;
                MR2Log.e(TAG, "OnDynamicRouteFound isPasswayDialogShow is true, return");
                // The toast is debug feedback gated by a config switch and by a non-null context.
                // The returned status does not depend on it.
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForPasswayCheck(DiDiNavigationV2.this) != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.contextForPasswayToast(DiDiNavigationV2.this), "Conflict state 0");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            if (DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).isSettingOrOneKeyReportWindowShowing()) {
                MR2Log.d(TAG, "OnDynamicRouteFound butback cause isSettingOrOneKeyReportWindowShowing");
                status = 3;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForSettingCheck(DiDiNavigationV2.this) != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.contextForSettingToast(DiDiNavigationV2.this), "Conflict state 3");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            if (DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this)) {
                status = 4;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForFullAllCheck(DiDiNavigationV2.this) != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.contextForFullAllToast(DiDiNavigationV2.this), "Conflict state 4");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }

            if (!DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).allowShowDynamicWindow()) {
                if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                    status = 2;
                    if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForBigViewCheck(DiDiNavigationV2.this) != null) {
                        ToastHelper.showSighToast(DiDiNavigationV2.contextForBigViewToast(DiDiNavigationV2.this), "Conflict state 2");
                    }
                    MR2Log.d(TAG, "getDialogState, " + status);
                    return status;
                }

                if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isMJOState()) {
                    status = 1;
                    if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForMjoCheck(DiDiNavigationV2.this) != null) {
                        ToastHelper.showSighToast(DiDiNavigationV2.contextForMjoToast(DiDiNavigationV2.this), "Conflict state 1");
                    }
                    MR2Log.d(TAG, "getDialogState, " + status);
                    return status;
                }

                status = 0;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForConflictCheck(DiDiNavigationV2.this) != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.contextForConflictToast(DiDiNavigationV2.this), "Conflict state 0");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            // 10000 is the only value that reports no conflict. Every blocking case above returns
            // a small code instead.
            status = 10000;
            if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.contextForNoConflictCheck(DiDiNavigationV2.this) != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.contextForNoConflictToast(DiDiNavigationV2.this), "No Conflict state " + status);
            }
            MR2Log.d(TAG, "getDialogState, " + status);
            return status;
        }

        @Override
        public void onAccidentBubbleShow(MapTrafficIcon trafficIcon) {
            MR2Log.d(TAG, "onAccidentBubbleShow:" + trafficIcon);
            if (trafficIcon == null) {
                return;
            }

            // 2: video, 1: picture, 0: text only
            int picType;
            if (!TextUtils.isEmpty(trafficIcon.getVideoImgUrl())) {
                picType = 2;
            } else if (!TextUtils.isEmpty(trafficIcon.getImgUrl())) {
                picType = 1;
            } else {
                picType = 0;
            }

            // Location type 3 means navigating and 4 means not navigating.
            int locationType = !DiDiNavigationV2.this.isNavigating() ? 4 : 3;

            // Block type 0 is reported as a forward bubble and 1 as a next bubble. Other types are
            // not reported.
            if (trafficIcon.getBlockType() == 0) {
                NavigationOmegaReport.reportForwardBlockBubbleShow(DiDiNavigationV2.getZoomLevel(DiDiNavigationV2.this) == 0 ? 1 : 2,
                        locationType, trafficIcon.getType(), trafficIcon.getId(),
                        DiDiNavigationV2.this.getRouteLabel(), picType);

            } else if (trafficIcon.getBlockType() == 1) {
                NavigationOmegaReport.reportNextBlockBubbleShow(DiDiNavigationV2.getZoomLevel(DiDiNavigationV2.this) == 0 ? 1 : 2,
                        locationType, trafficIcon.getType(), trafficIcon.getId(),
                        DiDiNavigationV2.this.getRouteLabel(), trafficIcon.getBlockBubbleStatus(), picType);
            }
        }

        @Override
        public void onTrafficEventClear() {
            MR2Log.d(TAG, "onHideNoParkHint");
            // Work is done only when a hint is currently shown, so repeated clears do nothing.
            if (DiDiNavigationV2.isTrafficShown(DiDiNavigationV2.this)) {
                DiDiNavigationV2.setTrafficShown(DiDiNavigationV2.this, false);
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showRouteError();
                }
                if (DiDiNavigationV2.this.isNavigating()) {
                    // The hide report uses the stored id before it is cleared below. Swapping
                    // these two steps would report an empty id.
                    NavigationOmegaReport.reportNoParkHintHide(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this),
                            DiDiNavigationV2.this.getLinkId(), DiDiNavigationV2.getPageIndex(DiDiNavigationV2.this),
                            DiDiNavigationV2.getCurrentRouteId(DiDiNavigationV2.this), "turn");
                    DiDiNavigationV2.setCurrentRouteId(DiDiNavigationV2.this, "");
                }
            }
        }

        @Override
        public void onUpdateRoadInfo(String paramString1, String paramString2) {
            MR2Log.d(TAG, "onShowNoParkHint title:" + paramString1 + " subTitle:" + paramString2);
            DiDiNavigationV2.setTrafficShown(DiDiNavigationV2.this, true);
            // The title is stored as the current route id. It is later used by the hide report and
            // cleared there.
            DiDiNavigationV2.setCurrentRouteId(DiDiNavigationV2.this, paramString1);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showEtaText(paramString1, paramString2);
            }

            if (DiDiNavigationV2.this.isNavigating()) {
                NavigationOmegaReport.reportNoParkHintShow(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this),
                        DiDiNavigationV2.this.getLinkId(), DiDiNavigationV2.getCurrentRouteId(DiDiNavigationV2.this),
                        DiDiNavigationV2.getPageIndex(DiDiNavigationV2.this));
            }
        }

        @Override
        public void onParallelRoadYaw(ParallelRoadInfo paramParallelRoadInfo) {
            MR2Log.d(TAG, "onParallelRoadYaw:" + paramParallelRoadInfo+", isCarpool:"+DiDiNavigationV2.isMapLocked(DiDiNavigationV2.this));
            if (paramParallelRoadInfo == null || !DiDiNavigationV2.this.isNavigating() || DiDiNavigationV2.isMapLocked(DiDiNavigationV2.this)) {
                return;
            }

            // Road types 3 and 6 update the view state with true, and types 4 and 7 with false.
            // Other types are ignored. Nothing happens while the map is locked or outside
            // navigation.
            if (paramParallelRoadInfo.getRoadType() == 3 ||
                    paramParallelRoadInfo.getRoadType() == 6) {
                DiDiNavigationV2.updateViewState(DiDiNavigationV2.this, paramParallelRoadInfo.getConfidence(), true,
                        paramParallelRoadInfo.getMainSideYawType());
            } else if (paramParallelRoadInfo.getRoadType() == 4 ||
                    paramParallelRoadInfo.getRoadType() == 7) {
                DiDiNavigationV2.updateViewState(DiDiNavigationV2.this, paramParallelRoadInfo.getConfidence(), false,
                        paramParallelRoadInfo.getMainSideYawType());
            }
        }

        @Override
        public void onContinueTurnDirection(long num, String name) {
            String fullText = "onContinueTurnDirection, index:"+num+", name:"+name;
            if(DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null || DiDiNavigationV2.this.navigationAdapter == null
                    || DiDiNavigationV2.getTurnIcon(DiDiNavigationV2.this) == null){
                MR2Log.e(TAG, fullText+", navView == null || navigation == null || turnIcon == null, return");
                return;
            }

            // The index and name are cached before the hide check, so -1 is also stored.
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLastUpdateTime(num);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setTraceId(name);
            // A value of -1 means there is no continuing turn. It clears the bitmap info and
            // leaves full-nav state, and the icon lookup below is skipped.
            if(num == -1){
                MR2Log.d(TAG, fullText +", do hide");
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showBitmapInfo(null, null, null);
                DiDiNavigationV2.updateFullNavState(DiDiNavigationV2.this, false);
                return;
            }
            // The index is truncated from long to int before being used as an icon key. 60, 61 and
            // 62 map to the end icon as in onTurnDirection, but only the small bitmap is used
            // here.
            int id = (int) num;
            String iconStr = String.valueOf(id);
            if(id == 60 || id == 61 || id == 62){
                iconStr = "nav_icon_end";
            }
            fullText = fullText +", key:"+iconStr;
            Bitmap icon = DiDiNavigationV2.getTurnIcon(DiDiNavigationV2.this).getSmallTurnIcon(iconStr);
            fullText = fullText +", bitmap:"+icon;
            String direction = DiDiNavigationV2.contextForContinueTurn(DiDiNavigationV2.this).getResources().getString(R.string.nav_in_string);
            fullText = fullText +", directionText:"+direction;
            MR2Log.d(TAG, fullText);
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showBitmapInfo(icon, name, direction);
            DiDiNavigationV2.updateFullNavState(DiDiNavigationV2.this, true);
        }

        @Override
        public void onNaviModeChanged(boolean isNavModel) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setCompassState(isNavModel);
            }
            if (DiDiNavigationV2.getDayNightChangeListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getDayNightChangeListener(DiDiNavigationV2.this).onDayNightChanged(isNavModel);
            }
        }

        @Override
        public void onNotifyNewEnlargeMapShow() {
            MR2Log.d(TAG, "onNotifyNewEnlargeMapShow");
            boolean panView;
            // With no current data a vector-type object is created and panView is false. Otherwise
            // the previous vector flag is read before marking the data as vector.
            if (DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.setBigViewData(DiDiNavigationV2.this, new BigViewData(true));
                panView = false;
            } else {
                panView = DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).setAsVector();
            }
            if(!DiDiNavigationV2.isNeedEffectCrossingEnlargementFor(DiDiNavigationV2.this, "onNotifyNewEnlargeMapShow")){
                return;
            }
            DiDiNavigationV2.showBigViewData(DiDiNavigationV2.this, "onNotifyNewEnlargeMapShow",
                    DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this), panView);
        }

        @Override
        public void onNaviStart() {
            // Start and stop are mapped to entering and leaving a pass point.
            if (DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this).onPassPointEntered();
            }
        }

        @Override
        public void onNaviStop() {
            if (DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this).onPassPointLeft();
            }
        }

        @Override
        public void onNaviPause() {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this)
                        .showRouteLabel(false, "", DiDiNavigationV2.isOffRoute(DiDiNavigationV2.this));
            }
        }

        @Override
        public void onSetMute(boolean state) {

        }

        @Override
        public void onDisplayTrafficCause(TrafficCauseInfo trafficCauseInfo) {
            if(trafficCauseInfo == null){
                return;
            }

            MR2Log.d(TAG,"onDisplayTrafficCause"+
                    " trafficCauseInfo = " + trafficCauseInfo +
                    " isShow = " + trafficCauseInfo.isShow()+
                    "id = " + trafficCauseInfo.getMessageId()+
                    " json=" + trafficCauseInfo.getJsonStr());

            // Display continues only when isPaused is true. Otherwise the cached cause is left as
            // it was.
            if (!DiDiNavigationV2.isPaused(DiDiNavigationV2.this)) {
                MR2Log.d(TAG, " not allow show traffic cause");
                return;
            }

            // Outside navigation the cached cause is cleared so that a stale cause is not shown
            // later.
            if (!DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onDisplayTrafficCause is not isInFullNav return:");
                DiDiNavigationV2.setTrafficCauseInfo(DiDiNavigationV2.this, null);
                return;
            }

            // A cause with its show flag off clears the cache but is still passed to the view so
            // it can hide.
            if (!trafficCauseInfo.isShow()) {
                DiDiNavigationV2.setTrafficCauseInfo(DiDiNavigationV2.this, null);
            } else {
                DiDiNavigationV2.setTrafficCauseInfo(DiDiNavigationV2.this, trafficCauseInfo);
            }
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showTrafficCause(trafficCauseInfo);
        }

        @Override
        public void onRouteChanged(NavigationPlanDescriptor descriptor) {
            // The inner listener is told first and the plan is applied after, so the listener sees
            // the descriptor before presenter state changes.
            if (DiDiNavigationV2.getOnRouteChangeNaviInnerListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getOnRouteChangeNaviInnerListener(DiDiNavigationV2.this).onRouteChanged(descriptor);
            }
            DiDiNavigationV2.this.applyPlan(descriptor,"onRouteChangeNaviInner");
        }

        @Override
        public void onVoiceText(String text) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this)
                        .showRouteLabel(true, text, DiDiNavigationV2.isOffRoute(DiDiNavigationV2.this));
            }
            // The text is reported even when no view callback exists.
            NavigationOmegaReport.reportTextShow(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), text,
                    DiDiNavigationV2.contextForTextReport(DiDiNavigationV2.this));
        }

        @Override
        public void onNaviResume() {
            MR2Log.d(TAG, "onArriveBasicRouteDest");
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                // The view is destroyed on resume, when a view callback exists.
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).destroyView();
            }
        }

        @Override
        public void onTrafficIconToggled(MapTrafficIcon icon, boolean flag) {
            if (DiDiNavigationV2.getLocalNavigationListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getLocalNavigationListener(DiDiNavigationV2.this).onTrafficIconToggled(icon, flag);
            }
        }

        @MethodLogIgnore
        @Override
        public void onNaviFinish() {

        }

        @Override
        public void onHighwayFacilityShow(ArrayList<NavHighwayFacility> facilityList) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            // Facilities are cached only after the view check passes. Without a view callback they
            // are not recorded.
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showHighwayFacilities(facilityList);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(facilityList);
        }

        @Override
        public void onNaviReset() {
            MR2Log.d(TAG, "onHideLiveView");
            // A reset hides the crossing enlargement by the same path as the explicit hide.
            onHideCrossingEnlargement();
        }

        @Override
        public void onHighwayFacilityHide(ArrayList<NavHighwayFacility> facilityList) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }

            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateHighwayFacilities(facilityList);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(facilityList);
        }

        @Override
        public void onNotifyStreetViewOfDestHide() {
            MR2Log.d(TAG, "onNotifyStreetViewOfDestHide");
            // Clearing the end data means a later show creates fresh data. The tip is shown again
            // at once.
            DiDiNavigationV2.setNavEndData(DiDiNavigationV2.this, null);
            DiDiNavigationV2.this.setTipVisible(true, "onNotifyStreetViewOfDestHide");
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo netOrderType) {
            NavigationOmegaReport.reportArriveDestination(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this));
            MR2Log.d(TAG, "onArriveDestination >>>>>>:");
            if (!DiDiNavigationV2.this.isNavigating()) {
                // When not navigating, an adapter that exists but has no navigation ends the
                // handling early. In that case onArrived, the close callback and the timer cancel
                // all do not run.
                if (DiDiNavigationV2.this.navigationAdapter != null && DiDiNavigationV2.this.navigationAdapter.getNavigation() == null) {
                    return;
                }

                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateDistance(0, 0, 0);
                }
            }

            if(DiDiNavigationV2.this.navigationAdapter != null){
                DiDiNavigationV2.this.navigationAdapter.onArrived();
            }

            if (DiDiNavigationV2.getNavCloseCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavCloseCallback(DiDiNavigationV2.this).onNavClose(netOrderType, DiDiNavigationV2.this.isNavigating());
            }
            // The countdown is cancelled and set to null so that it cannot fire after the arrival
            // has been handled.
            if (DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this).cancel();
                DiDiNavigationV2.setCountDownTimer(DiDiNavigationV2.this, null);
            }
        }

        @Override
        public void onGpsSignalLow(boolean enable) {
            // Low signal sets the started flag and shows settings, mirroring a gps type of 1 in
            // onSetLaneCount.
            DiDiNavigationV2.setNavStarted(DiDiNavigationV2.this, enable);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setSettingsVisible(enable);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            MR2Log.d(TAG, "onHideCrossingEnlargement");
            // The data is cleared first, so later show checks see no picture even if the view
            // steps below do not run.
            DiDiNavigationV2.setBigViewData(DiDiNavigationV2.this, null);
            if(DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this) != null){
                DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this).onHideCrossingEnlargement();
            }
            // The big view is hidden and the mode state updated only when it is actually showing
            // and a view callback exists. Otherwise the adapter's view mode is reset instead.
            if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()
                    && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).hideBigView();
                DiDiNavigationV2.updateNavModeState(DiDiNavigationV2.this, false, true);
            } else {
                DiDiNavigationV2.this.navigationAdapter.resetViewMode(true);
            }

            // A progress of 0 is always pushed so the progress indicator restarts for the next
            // picture.
            BigViewProgressData progressData = new BigViewProgressData();
            progressData.progress = 0;
            progressData.source = "onHideCrossingEnlargement";
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateBigViewProgress(progressData);
        }

        @Override
        public void onHideLanePicture(int carIndex, int pathLastIndex, long congestion) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(null);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setRoadDesc(null);
            MR2Log.d(TAG, "onHideLanePicture: totalLaneNum=" + carIndex + ", emptyCount=" + pathLastIndex+", linkId = " + congestion);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showLane(false, null);
            }
            if(pathLastIndex > 0){
                NavigationOmegaReport.reportLaneEmpty(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), congestion, carIndex, pathLastIndex);
            }
            DiDiNavigationV2.setNavigationStarted(DiDiNavigationV2.this, false);
            DiDiNavigationV2.applyText(DiDiNavigationV2.this, "onHideLanePicture");
            if(DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this) && DiDiNavigationV2.this.isNavigating()){
                DiDiNavigationV2.this.setPadding(1);
            }
        }

        @Override
        public void onHighWayEntry(String distance) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setHighway(true);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setTollInfo(distance);
            DiDiNavigationV2.setTrafficEnabled(DiDiNavigationV2.this, true);
            // The day-night pending flag is set only when a distance text is present. A null
            // distance clears it. The same rule applies on exit.
            DiDiNavigationV2.setDayNightPending(DiDiNavigationV2.this, distance != null);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            // The zoom buttons are recomputed from the traffic flag just set, so it must be set
            // before this call.
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setZoomButtons(DiDiNavigationV2.isWaitingDayNight(DiDiNavigationV2.this),
                    UtilsFunction.isHighwayMode(DiDiNavigationV2.isFastNaviFlag(DiDiNavigationV2.this),
                            DiDiNavigationV2.isTrafficEnabled(DiDiNavigationV2.this)));
            // The tip text needs resources, so it is skipped without a context, after the zoom
            // buttons were already updated.
            if (DiDiNavigationV2.contextForEntryCheck(DiDiNavigationV2.this) == null
                    || DiDiNavigationV2.contextForEntryResources(DiDiNavigationV2.this).getResources() == null) {
                return;
            }
            String highWayText = DiDiNavigationV2.contextForEntryText(DiDiNavigationV2.this).getResources().getString(R.string.nav_goto_string);
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showTipText(highWayText);
        }

        @Override
        public void onHighWayExit(String distance) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setHighway(false);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setTollInfo(distance);
            DiDiNavigationV2.setTrafficEnabled(DiDiNavigationV2.this, false);
            DiDiNavigationV2.setDayNightPending(DiDiNavigationV2.this, distance != null);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setZoomButtons(DiDiNavigationV2.isWaitingDayNight(DiDiNavigationV2.this),
                    UtilsFunction.isHighwayMode(DiDiNavigationV2.isFastNaviFlag(DiDiNavigationV2.this),
                            DiDiNavigationV2.isTrafficEnabled(DiDiNavigationV2.this)));

            if (DiDiNavigationV2.contextForExitCheck(DiDiNavigationV2.this) == null
                    || DiDiNavigationV2.contextForExitResources(DiDiNavigationV2.this).getResources() == null) {
                return;
            }
            String norHighWayText = DiDiNavigationV2.contextForExitText(DiDiNavigationV2.this).getResources().getString(R.string.nav_goto_string);
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showTipText(norHighWayText);
        }

        @Override
        public void onNearRoad(boolean isOnRoad) {
            // Repeated reports with an unchanged value are ignored, so the bottom views are only
            // redrawn on a real transition.
            if (DiDiNavigationV2.isCameraFollowing(DiDiNavigationV2.this) == isOnRoad) {
                return;
            }
            MR2Log.d(TAG, "onNearRoad:nearRoad:" + isOnRoad);
            DiDiNavigationV2.setCameraFollowing(DiDiNavigationV2.this, isOnRoad);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setBottomViewsState(
                        DiDiNavigationV2.isCameraFollowing(DiDiNavigationV2.this), DiDiNavigationV2.isOffRoute(DiDiNavigationV2.this));
            }
            // Losing the near-road state also resets the presenter state. Regaining it does not
            // restore anything here.
            if (!DiDiNavigationV2.isCameraFollowing(DiDiNavigationV2.this)) {
                DiDiNavigationV2.resetState(DiDiNavigationV2.this);
            }
        }

        @Override
        public void onOffRoute(int requestErrorCode) {
            if (DiDiNavigationV2.this.isNavigating()) {
                NavigationOmegaReport.reportOffRouteInFullNav(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this),
                        DiDiNavigationV2.getNaviText(DiDiNavigationV2.this));
            } else {
                NavigationOmegaReport.reportOffRoute(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this),
                        DiDiNavigationV2.getNaviText(DiDiNavigationV2.this));
            }
        }

        @Override
        public void onPassPassed(String linkId, NavArrivedEventBackInfo num) {
            NavigationOmegaReport.reportPassPassed(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), linkId);
            if (DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavPassPointListener(DiDiNavigationV2.this).onPassPassed(linkId, num);
            }
        }

        @Override
        public void onSelectRoute(String num, List<LatLng> roadBubbleText) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                MapRoadConditionsHolder holder = DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder();
                if (holder != null) {
                    holder.startRoute(num, roadBubbleText);
                }
                // The points are stored only when a view callback exists, so they stay unchanged
                // otherwise.
                DiDiNavigationV2.setLatLngs(DiDiNavigationV2.this, roadBubbleText);
            }
        }

        @MethodLogIgnore
        @Override
        public void onSetDistanceToNextEvent(int distance) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setCameraType(distance);
            boolean passageInfo;
            String copyText, dis;
            // Distances under 1000 m are shown in metres with the "米后" suffix, and longer ones in
            // kilometres with "公里后". The kilometre value keeps one decimal and truncates rather
            // than rounds. For example, 2350 gives intPart 2 and tmp 350 / 100 = 3, so the text is
            // "2.3". A distance of 2999 shows "2.9", not "3.0", and 850 shows "850".
            if (distance < 1000) {
                copyText = "米后";
                dis = String.valueOf(distance);
            } else {
                copyText = "公里后";
                int intPart = distance / 1000;
                int tmp = distance - intPart * 1000;
                tmp /= 100;
                // When the hundreds digit is zero the decimal is dropped entirely, so 2050 shows
                // "2" and not "2.0". Any change to this format also changes the deduplication key
                // compared below.
                if (tmp > 0) {
                    dis = intPart + "." + tmp;
                } else {
                    dis = String.valueOf(intPart);
                }
            }
            // The passage flag is true only within the last 10 metres. It is computed from the raw
            // distance, not the formatted text.
            passageInfo = distance < 10;
            // The view is only updated when the formatted text differs from the last one pushed
            // (compared ignoring case). For example, 2350 and 2399 both format to "2.3", so only
            // the first call reaches showArrivalInfo. Distances below 1000 change the text on
            // every metre.
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null
                    && !DiDiNavigationV2.getTimeoutCode(DiDiNavigationV2.this).equalsIgnoreCase(dis)) {
                DiDiNavigationV2.setTimeoutCode(DiDiNavigationV2.this, dis);
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showArrivalInfo(passageInfo, dis, copyText);
                if (distance < 1000) {
                    // The buffer collects recent metre readings and is logged and emptied once it
                    // exceeds 60 characters, which keeps log volume bounded. The reading that
                    // triggers the flush is not appended, so it appears in neither the logged
                    // batch nor the next one.
                    if (DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).length() > 60) {
                        MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).toString());
                        DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).delete(0, DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).length());
                    } else {
                        DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).append(dis).append(copyText).append(",");
                    }

                } else {
                    // Crossing back above 1000 m flushes any metre readings still buffered, so
                    // they are logged before the kilometre line.
                    if (DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).length() > 0) {
                        MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).toString());
                        DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).delete(0, DiDiNavigationV2.getTextBuffer(DiDiNavigationV2.this).length());
                    }
                    MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + dis + copyText);
                }
            }

            // Big-view progress is pushed only once arrived or in nav-end state. The value comes
            // from the adapter, not from the distance passed in.
            if (DiDiNavigationV2.this.isArrived() || DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isNavEndState()) {
                BigViewProgressData progressData = new BigViewProgressData();
                progressData.source = "onSetDistanceToNextEvent";
                progressData.progress = DiDiNavigationV2.this.navigationAdapter.getBigViewProgress();
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateBigViewProgress(progressData);
            }
        }

        @MethodLogIgnore
        @Override
        public void onSetDistanceTotalLeft(int totalRemainDis) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setRoadType(totalRemainDis);
            NavigationAdapter navigationAdapter = DiDiNavigationV2.this.navigationAdapter;
            if (navigationAdapter == null || navigationAdapter.getNavigation() == null) {
                return;
            }

            int finalDist = totalRemainDis;
            // A currentIndex of -1 means no specific route index is selected. With auto zoom on
            // and no index selected, the engine's total is used as is. Otherwise the adapter
            // recomputes the remaining distance for that index.
            if (!DiDiNavigationV2.isAutoZoom(DiDiNavigationV2.this) || DiDiNavigationV2.getCurrentIndex(DiDiNavigationV2.this) != -1) {
                finalDist = DiDiNavigationV2.this.navigationAdapter.getRemainingDistance(DiDiNavigationV2.getCurrentIndex(DiDiNavigationV2.this));
            }

            DiDiNavigationV2.setNaviRoadType(DiDiNavigationV2.this, finalDist);

            String finalDistText = UtilsFunction.formatDistance(finalDist);
            // Time is taken for the same currentIndex even when finalDist kept the engine total.
            // It is then converted to minutes for display, while the seconds are kept for the
            // callback.
            int finalTimeSecond = DiDiNavigationV2.this.navigationAdapter.getRemainingTime(DiDiNavigationV2.getCurrentIndex(DiDiNavigationV2.this));
            int finalTime = UtilsFunction.formatMinutes(finalTimeSecond);
            // Distance and time are pushed only when the rounded minutes or the formatted distance
            // text changes. Per-second changes that leave both the same do not reach the view.
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null
                    && (DiDiNavigationV2.getCancelCode(DiDiNavigationV2.this) != finalTime
                    || !DiDiNavigationV2.getNetworkErrorCode(DiDiNavigationV2.this).equalsIgnoreCase(finalDistText))) {
                DiDiNavigationV2.setCancelCode(DiDiNavigationV2.this, finalTime);
                DiDiNavigationV2.setNetworkErrorCode(DiDiNavigationV2.this, finalDistText);
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateDistance(finalTime, finalDist, finalTimeSecond);
                MR2Log.d(TAG, "onSetDistanceTotalLeft time " + "$finalTime"
                        + " dist " + finalDistText + " " +
                        " finalTime:" + finalTime + ", finalTimeSecond:" + finalTimeSecond + ", finalDist:" + finalDist
                        + ", nextPointIndex:" + DiDiNavigationV2.getCurrentIndex(DiDiNavigationV2.this));

            }

            // The ETA/EDA callback fires on every call with the raw seconds, even when the view
            // update above was skipped as unchanged.
            if (DiDiNavigationV2.getEtaEdaInfoCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getEtaEdaInfoCallback(DiDiNavigationV2.this).onEtaUpdated(finalDist, finalTimeSecond);
            }
        }

        @Override
        public void onSetNextRoadName(String name) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setRoadName(name);
            if (!TextUtils.isEmpty(name) && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setRoadNameText(name);
            }
            MR2Log.d(TAG, "onSetNextRoadName " + name);
        }

        @Override
        public void onSetTrafficEvent(List<Long> trafficEvent) {
            MR2Log.d(TAG, "onSetTrafficEvent:"+trafficEvent);
        }

        @Override
        public void onShowCrossingEnlargement(String url, Drawable drawable,int picType) {
            MR2Log.d(TAG, "onShowCrossingEnlargement");
            if (drawable == null) {
                MR2Log.d(TAG, "onShowCrossingEnlargement, drawable is null");
                return;
            }
            boolean panView;
            // Without existing data a new object is created and panView is false. Otherwise the
            // previous vector flag is read before the drawable is replaced, so the transition
            // style depends on what was shown before.
            if (DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.setBigViewData(DiDiNavigationV2.this, new BigViewData(drawable));
                panView = false;
            } else {
                panView = DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).setDrawable(drawable);
            }
            // The data is stored before this check, so a rejected picture still replaces the
            // cached one.
            if(!DiDiNavigationV2.isNeedEffectCrossingEnlargementFor(DiDiNavigationV2.this, "onShowCrossingEnlargement")){
                return;
            }

            // Only a CrossingPicDrawable carries front and back URLs. Other drawables are shown
            // without notifying the uploader.
            if(DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this) != null && drawable instanceof CrossingPicDrawable){
                CrossingPicDrawable crossingPicDrawable = (CrossingPicDrawable)drawable;
                String frontUrl = crossingPicDrawable.getFrontPicUrl();
                String backUrl = crossingPicDrawable.getBackPicUrl();
                DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this).onCrossingPicShow(frontUrl, backUrl);
            }

            if (MapNavApollo.isVoiceUploadEnabled()) {
                NavigationOmegaReport.reportEnlargeShowType("2");
            }
            if(MapNavApollo.isEnlargeImgSampling()){
                NavigationOmegaReport.reportEnlargePicType(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), picType);
            }
            DiDiNavigationV2.showBigViewData(DiDiNavigationV2.this, "onShowCrossingEnlargement",
                    DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this), panView);
        }

        @Override
        public void onShowLanePicture(String order,  NavigationLaneDescriptor laneInfo) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setRoadDesc(order);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            if (MapNavApollo.isVoiceUploadEnabled()) {
                NavigationOmegaReport.reportEnlargeShowType("1");
            }
            if (laneInfo != null) {
                MR2Log.d(TAG, "onShowLanePicture "
                        + "LaneInfo:"
                        + "startIndex=" + laneInfo.startIndex + ","
                        + "mapPoint=" + laneInfo.mapPoint + "," + "flag=" + laneInfo.flag + "," + "lane=" + laneInfo.lane + ","
                        + "laneBitmap=" + (laneInfo.laneBitmap != null) + ","
                        + "laneCount=" + laneInfo.laneCount + "," + "emptyCount=" + laneInfo.emptyCount);
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showLane(true, laneInfo);
                DiDiNavigationV2.setNavigationStarted(DiDiNavigationV2.this, true);
                DiDiNavigationV2.applyText(DiDiNavigationV2.this, "onLaneLinePicture onShowLanePicture");
                if (DiDiNavigationV2.isFullAllMode(DiDiNavigationV2.this) && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else {
                MR2Log.d(TAG, "onShowLanePicture laneInfo:null");
            }
        }

        @Override
        public void onShowToastText(int posi, String commandName) {
            // Only positions 1 and -1 show a toast. Any other value is ignored.
            if (posi == 1 && DiDiNavigationV2.contextForToastCheck(DiDiNavigationV2.this) != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.contextForToast(DiDiNavigationV2.this), commandName);
            }
            // Both branches show the same text. They differ only in which context is used.
            if (posi == -1 && DiDiNavigationV2.contextForErrorToastCheck(DiDiNavigationV2.this) != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.contextForErrorToast(DiDiNavigationV2.this), commandName);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                // The result is stored only when a view callback exists.
                DiDiNavigationV2.setTrafficResult(DiDiNavigationV2.this, result);
                MapRoadConditionsHolder holder = DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder();
                if (holder != null) {
                    holder.onTrafficResult(result);
                }
            }
        }

        @Override
        public void onTurnDirection(int arrowDrawnBitmap, long[] textFromTokenMap) {
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setLanePosition(arrowDrawnBitmap);
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setTimestamps(textFromTokenMap);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null || DiDiNavigationV2.getTurnIcon(DiDiNavigationV2.this) == null) {
                return;
            }

            int id = arrowDrawnBitmap;
            // A non-empty token array overrides the arrow id with its first element, truncated
            // from long to int. The arrow value is still cached as the lane position.
            if (textFromTokenMap != null && textFromTokenMap.length > 0) {
                id = (int) textFromTokenMap[0];
            }
            String iconStr = String.valueOf(id);
            // Ids 60, 61 and 62 all share the end icon key and, below, the arrive text. Every
            // other id uses its number as the icon key.
            if (id == 60 || id == 61 || id == 62) {
                iconStr = "nav_icon_end";
            }

            // The large bitmap is stored in `icon` and the small one in `bigIcon`. Both must be
            // found, or the icons are left unchanged while the tip text is still updated.
            Bitmap icon = DiDiNavigationV2.getTurnIcon(DiDiNavigationV2.this).getLargeTurnIcon(iconStr);
            Bitmap bigIcon = DiDiNavigationV2.getTurnIcon(DiDiNavigationV2.this).getSmallTurnIcon(iconStr);
            if (icon != null && bigIcon != null && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setIconBitmaps(icon, bigIcon);
            }

            // The plan name is shown from the icon key only when not in navigation mode.
            if(!DiDiNavigationV2.this.isNavigating()){
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showPlanName(iconStr);
                MR2Log.d(TAG, "onTurnDirection light " + id+", key:"+iconStr);
            }


            String directionText;
            switch (id) {
                case 60:
                case 61:
                case 62:
                    directionText = DiDiNavigationV2.contextForArriveText(DiDiNavigationV2.this).getResources().getString(R.string.nav_arrive_string);
                    break;
                default:
                    // For ordinary turns the text depends on the day-night waiting flag, choosing
                    // between the goto string and the in string.
                    if(DiDiNavigationV2.isWaitingDayNight(DiDiNavigationV2.this)){
                        directionText = DiDiNavigationV2.contextForGotoText(DiDiNavigationV2.this).getResources().getString(R.string.nav_goto_string);
                    }else{
                        directionText = DiDiNavigationV2.contextForInText(DiDiNavigationV2.this).getResources().getString(R.string.nav_in_string);
                    }
                    break;
            }
            MR2Log.d(TAG, "onTurnDirection all " + id + " normalBitmap"+ icon + " bigBitmap " + bigIcon
                    +", key:"+iconStr+", directionText:"+directionText);
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showTipText(directionText);
        }

        @Override
        public void onUpdateDrivingRoadName(String linkInfo) {
            // The driving road name is stored as the route label used by the reports above.
            DiDiNavigationV2.setRouteLabel(DiDiNavigationV2.this, linkInfo);
        }

        @Override
        public void onShowImage(@Nullable String url, @Nullable Drawable drawable) {
            MR2Log.d(TAG, "onShowLiveView");
            // A failure code of 1 means the drawable or URL is missing. A code of 2 means display
            // is not allowed right now.
            if (drawable == null || TextUtils.isEmpty(url)) {
                MR2Log.d(TAG, "onShowLiveView, drawable or url is null");
                NavigationOmegaReport.reportLiveViewFail(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), url,1);
                return;
            }

            boolean panView;
            if (DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.setBigViewData(DiDiNavigationV2.this, new BigViewData(drawable));
                panView = false;
            }
            else {
                panView = DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this).setDrawable(drawable);
            }

            // As with the crossing picture, the cached data is already updated when display is
            // refused.
            if(!DiDiNavigationV2.isNeedEffectCrossingEnlargementFor(DiDiNavigationV2.this, "onShowLiveView")){
                NavigationOmegaReport.reportLiveViewFail(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this), url,2);
                return;
            }
            if(DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this) != null && drawable instanceof CrossingPicDrawable){
                CrossingPicDrawable crossingPicDrawable = (CrossingPicDrawable)drawable;
                String frontUrl = crossingPicDrawable.getFrontPicUrl();
                String backUrl = crossingPicDrawable.getBackPicUrl();
                DiDiNavigationV2.getUseForAmapUploaderListener(DiDiNavigationV2.this).onCrossingPicShow(frontUrl, backUrl);
            }
            DiDiNavigationV2.showBigViewData(DiDiNavigationV2.this, "onShowLiveView",
                    DiDiNavigationV2.getBigViewData(DiDiNavigationV2.this), panView);

            NavigationOmegaReport.reportLiveViewShow(DiDiNavigationV2.getSourceTag(DiDiNavigationV2.this),
                    DiDiNavigationV2.getNaviRoadType(DiDiNavigationV2.this), url);
        }

        @Override
        public void onShowCameras(ArrayList<NavigationCameraDescriptor> cameraDescList) {
            // Cameras are pushed only when not navigating.
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null || DiDiNavigationV2.this.isNavigating()) {
                return;
            }
            DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showCameras(cameraDescList);
        }

        @Override
        public void onSetTrafficState(boolean flag) {
            if (DiDiNavigationV2.this.isNavigating()) {
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                    return;
                }

                // When the destination has been reached, the operation state is not recorded at
                // all, so the view keeps its previous panels.
                if (DiDiNavigationV2.this.isDestinationReached()) {
                    MR2Log.d(TAG, "onOperationStatus return for isInModifyScene");
                    return;
                }

                // A flag of true starts a map operation. It leaves full-all mode, drops the big
                // view, hides the nav-end tip and resets the route if traffic was shown. A flag of
                // false ends the operation and restores full 3D view mode.
                DiDiNavigationV2.setRecalculating(DiDiNavigationV2.this, flag);
                if (flag) {
                    DiDiNavigationV2.setFullAllMode(DiDiNavigationV2.this, false);
                    if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                        DiDiNavigationV2.this.notifyRouteStatus(false, "onOperationStatus-True");
                    }

                    if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isNavEndState()) {
                        DiDiNavigationV2.this.setTipVisible(false, "onOperationStatus-True");
                    }

                    if (DiDiNavigationV2.isTrafficShown(DiDiNavigationV2.this)) {
                        DiDiNavigationV2.this.resetRoute();
                    }
                }

                // While the assist or big-view state is active, only the speed limit is hidden,
                // using 2 for an operation and 1 otherwise. In other states the whole panel
                // visibility follows the flag.
                if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isAssistStateActive()
                        || DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                    if (flag) {
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showSpeedLimit(false, 2);
                    } else {
                        DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).showSpeedLimit(false, 1);
                    }
                } else {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setPanelVisibility(flag,
                            DiDiNavigationV2.isNavigationActive(DiDiNavigationV2.this));
                }
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).setRoadNameVisible(!flag);

                // Any pending countdown is cancelled and dropped on every change, so it cannot
                // fire against a changed panel state.
                if (DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this).cancel();
                    DiDiNavigationV2.setCountDownTimer(DiDiNavigationV2.this, null);
                }
                if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder() != null) {
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder().setOperation(flag);
                }
                if (!flag) {
                    DiDiNavigationV2.setViewMode(DiDiNavigationV2.this, NavigationAdapter.ViewMode.FULL_3D);
                }
                MR2Log.d(TAG, "onOperationStatus operation:" + flag);
            }else{
                // Outside navigation the result goes only to the map operation callback, and no
                // navigation state is changed.
                if (DiDiNavigationV2.getMapOperationCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.getMapOperationCallback(DiDiNavigationV2.this).onOperationResult(flag);
                }
            }
        }

        @Override
        public void onHideTraffic() {
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).hideOverview();
                // The cached facilities are cleared only when a view callback exists.
                DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(null);
            }
        }

        @Override
        public void onNotifyNewEnlargeMapHide() {
            MR2Log.d(TAG,"onNotifyNewEnlargeMapHide");
            DiDiNavigationV2.setBigViewData(DiDiNavigationV2.this, null);
            // Unlike onHideCrossingEnlargement, progress is reset here only in the big-view
            // branch.
            if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isBigViewState()
                    && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).hideBigView();
                DiDiNavigationV2.updateNavModeState(DiDiNavigationV2.this, false, true);
                BigViewProgressData progressData = new BigViewProgressData();
                progressData.progress = 0;
                progressData.source = "onNotifyNewEnlargeMapHide";
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateBigViewProgress(progressData);
            } else {
                DiDiNavigationV2.this.navigationAdapter.resetViewMode(true);
            }
        }

        @MethodLogIgnore
        @Override
        public void onSpeedUpdate(NavSpeedInfo speedInfo) {
            // Speed info is cached before the view check, including null.
            DiDiNavigationV2.getCachedNavigationData(DiDiNavigationV2.this).setSpeedInfo(speedInfo);
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }

            if (speedInfo != null) {
                // The view is updated, and the stored info replaced, only when isSpeedChanged
                // returns false for the previous and new info.
                if (!DiDiNavigationV2.isSpeedChanged(DiDiNavigationV2.this, DiDiNavigationV2.getNavSpeedInfo(DiDiNavigationV2.this), speedInfo)) {
                    DiDiNavigationV2.setNavSpeedInfo(DiDiNavigationV2.this, speedInfo);
                    DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).updateSpeedInfo(true, speedInfo);
                }
                // GPS speeds are batched into a log line and flushed past 60 characters. As with
                // the distance buffer, the triggering value is not appended.
                if (DiDiNavigationV2.getNavLog(DiDiNavigationV2.this).length() > 60) {
                    MR2Log.d(TAG, "onShowSpeedIcon speed:" + DiDiNavigationV2.getNavLog(DiDiNavigationV2.this).toString());
                    DiDiNavigationV2.getNavLog(DiDiNavigationV2.this).delete(0, DiDiNavigationV2.getNavLog(DiDiNavigationV2.this).length());
                } else {
                    DiDiNavigationV2.getNavLog(DiDiNavigationV2.this).append(speedInfo.getGpsSpeed()).append(",");
                }
            }
        }

        @Override
        public void onServerError(String title) {
            // The default handling runs first, then the external listener.
            super.onServerError(title);
            if (DiDiNavigationV2.getOnServerErrorListener(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getOnServerErrorListener(DiDiNavigationV2.this).onServerError(title);
            }
        }

        @Override
        public void onRouteReady() {
            // Only during navigation with a view callback. It cancels the countdown, leaves
            // full-all mode, and resets road conditions unless the dynamic view is shown.
            if (DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this) == null || !DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onResetState return, is not isInFullNav or navView is null ?: "
                        + DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this));
                return;
            }
            MR2Log.d(TAG, "onResetState is in Nav:" + DiDiNavigationV2.this.isNavigating());
            if (DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.getCountDownTimer(DiDiNavigationV2.this).cancel();
                DiDiNavigationV2.setCountDownTimer(DiDiNavigationV2.this, null);
            }
            DiDiNavigationV2.setFullAllMode(DiDiNavigationV2.this, false);
            if (!DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).isDynamicViewShow()
                    && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder() != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder().resetState();
            }

            // In the assist state the road-conditions view is hidden after the reset above.
            if (DiDiNavigationV2.getNavStatusManager(DiDiNavigationV2.this).isAssistStateActive()
                    && DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder() != null) {
                DiDiNavigationV2.getNavTtsCallback(DiDiNavigationV2.this).getRoadConditionsHolder().hideView();
            }
        }

        @Override
        public void onRouteRefresh() {
            if (!DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onFullScreen is not isInFullNav return:");
                return;
            }

            MR2Log.d(TAG, "onFullScreen is in Nav:" + DiDiNavigationV2.this.isNavigating());
            // The update time is refreshed only while following. The viewport is then set whenever
            // an adapter exists, whether or not following.
            if (DiDiNavigationV2.isFollowing(DiDiNavigationV2.this)) {
                if (DiDiNavigationV2.getNavDialogWindowManager(DiDiNavigationV2.this).isDynamicViewShow()) {
                    // The delay values depend on the dialog state. While the dynamic view is shown
                    // it is 9000 + 4000 = 13000. If routeIndex is positive, that value is used as
                    // is. Otherwise it is 9000 - 1000 = 8000. A routeIndex of 0 or below always
                    // falls back to 8000.
                    DiDiNavigationV2.refreshLastUpdateTime(DiDiNavigationV2.this, DEFAULT_DISMISS_AFTER_END_ROUTE + 4 * 1000);
                } else if (DiDiNavigationV2.getRouteIndex(DiDiNavigationV2.this) > 0) {
                    DiDiNavigationV2.refreshLastUpdateTime(DiDiNavigationV2.this, DiDiNavigationV2.getRouteIndex(DiDiNavigationV2.this));
                } else {
                    DiDiNavigationV2.refreshLastUpdateTime(DiDiNavigationV2.this, DEFAULT_DISMISS_AFTER_END_ROUTE - 1000);
                }
            }
            if(DiDiNavigationV2.this.navigationAdapter != null){
                DiDiNavigationV2.this.setViewport(DiDiNavigationV2.getDistanceToNext(DiDiNavigationV2.this),
                        DiDiNavigationV2.getRemainingDistance(DiDiNavigationV2.this),
                        DiDiNavigationV2.getDisplayMode(DiDiNavigationV2.this),
                        DiDiNavigationV2.getEventType(DiDiNavigationV2.this));
            }
        }

        @Override
        public void onArrivingFreeWay() {

        }

        @Override
        public void onChangeVehicleGray(boolean isNavModel) {

        }

        @Override
        public void onEnterMountainRoad() {

        }

        @Override
        public void onExitMountainRoad() {

        }

        @Override
        public void onGpsSwitched(boolean flag) {

        }

        @Override
        public void onGpsStatusChanged(boolean complete) {

        }

        @Override
        public void onHideCamera() {

        }

        @Override
        public void onHideCameraEnlargement() {

        }

        @Override
        public void onHideServiceInfo() {

        }

        @Override
        public void onHideWarningSchool() {

        }

        @Override
        public void onRecomputeRouteFinished(boolean success) {

        }

        @Override
        public void onRecomputeRouteStarted() {

        }

        @Override
        public void onRoute(boolean complete) {

        }

        @Override
        public void onSatelliteValidCountChanged(int isOffCourse) {

        }

        @Override
        public void onShowCamera(String url, ArrayList<NavigationCameraDescriptor> list) {

        }

        @Override
        public void onShowCameraEnlargement(String url, Drawable drawable) {

        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor descriptor) {

        }

        @Override
        public void onShowWarningSchool(LatLng desc) {

        }

        @Override
        public void onTurnCompleted() {

        }

        @Override
        public void onTurnStart() {

        }

        @Override
        public void onUpdateMapView(String msg, NavigationAttachResult descs, NavigationEventDescriptor descriptor) {

        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> centerVector, ArrayList<LatLng> plan) {

        }

        @Override
        public void onVoiceBroadcast(String msg) {

        }

        @Override
        public void showTrafficEvent() {

        }
    };
}
