package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.List;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter
        implements DiDiNavigationContract.INavigationPresenter {
    public List<MapTrafficIcon> trafficIcons;
    public int bottomPadding;
    public int orderStage;
    public int topPadding;
    public int leftPadding;
    public int rightPadding;
    public List<DidiMap.ViewBounds> viewBounds;
    public DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    public DiDiNavigationContract.INavigationView navigationView;
    public int overriddenLeftPadding;
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener dayNightChangeListener;
    public long roadYawShowTime;
    public DynamicRouteListener.TextParam dynamicRouteTextParam;
    public int dynamicRouteIndex;
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    public NavEndData navEndData;
    public NaviPoi naviPoi;
    public boolean isAllowVoiceAssist;
    public View.OnClickListener reportClickListener;
    public View.OnClickListener quickSettingClickListener;
    public List<LatLng> routePoints;
    public boolean isFastNavi;
    public NavigationTrafficResult trafficResult;
    public boolean hasPendingRoute;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean isInitialized = false;
    public String tripId = "";
    public boolean isAllowTrafficCause = false;
    public TrafficCauseInfo trafficCauseInfo = null;
    public boolean dynamicWindowVisible = false;
    public int dynamicWindowType = 0;
    public int navStatus = 0;
    public String startReportInfo = "";
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    public int curNavViewType = 1;
    public boolean isMapVisible = true;
    public boolean isSuspended = false;
    public long lastRoadYawWindowTime = 0L;
    public boolean isNorthUp = false;
    public boolean isRequestLoading = false;
    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public MapDrawMarker mapDrawMarker;
    public final int iconOffset;
    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;


    /**
     * Builds a MapDrawMarker from the same context and map before handing off to the full
     * constructor.
     */
    public DiDiNavigationV2(@NonNull Context context, @NonNull DidiMap mapRef , ReqParam reqParam) {
        this(context, mapRef, reqParam, new MapDrawMarker(context, mapRef));
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: DiDiNavigationV2 (" + context + "," + mapRef + "," + reqParam + ")");
    }

    /**
     * The plain setters below pass their value to the adapter and are ignored when no adapter is
     * attached; nothing is queued for later.
     */
    @Override
    public void setNGVoicePlayMode(int mode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNGVoicePlayMode (" + mode + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setNGVoicePlayMode(mode);
        }
    }

    @Override
    public void setNaviScene(int scene) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNaviScene (" + scene + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setNaviScene(scene);
        }
    }

    @Override
    public void setOnOrderTravel(boolean onOrderTravel) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOnOrderTravel (" + onOrderTravel + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setOnOrderTravel(onOrderTravel);
        }
    }

    @Override
    public void setPassPointNavMode(int type) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setPassPointNavMode (" + type + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setPassPointNavMode(type);
    }

    @Override
    @MethodLogIgnore
    public void setRealDayNight(boolean isDayNight) {
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setRealDayNight(isDayNight);
    }

    @Override
    public void setRouteStrategy(boolean isFast, boolean isAvoid, boolean isBanToll, boolean isBanHighway, boolean isBanFerry, boolean isBanCongestion) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setRouteStrategy (" + isFast + "," + isAvoid + "," + isBanToll + "," + isBanHighway + "," + isBanFerry + "," + isBanCongestion + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setRouteStrategy(isFast, isAvoid, isBanToll, isBanHighway, isBanFerry, isBanCongestion);
        }
    }

    @Override
    public void setSpecialLightMode(boolean isOn) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setSpecialLightMode (" + isOn + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setSpecialLightMode(isOn);
        }
    }

    @Override
    public void setTrafficDialogState(long style, boolean isCompleteShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficDialogState (" + style + "," + isCompleteShow + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficDialogState(style, isCompleteShow);
        }
    }

    @Override
    public void setTrafficGuideBarn(double barn, PointF pointF, PointF pointF2, double angle) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficGuideBarn (" + barn + "," + pointF + "," + pointF2 + "," + angle + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficGuideBarn(barn, pointF, pointF2, angle);
        }
    }


    @Override
    public void setTrafficGuideIconState(boolean isSpecialView) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficGuideIconState (" + isSpecialView + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficGuideIconState(isSpecialView);
        }
    }

    @Override
    public void onDialogShow(boolean isShow, int type, String content) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onDialogShow (" + isShow + "," + type + "," + content + ")");
        // Does nothing unless curNavViewType is 3.
        if (isRunning()) {
            // 动态规划窗口打开或者探测到拥堵事件窗口打开的时候不展示需要驾驶员参与的弹窗
            if (navDialogWindowManager.isDynamicViewShow() || navDialogWindowManager.isRoadYawViewShow()) {
                // The dialog is not forwarded and padding is not changed while the dynamic-route
                // or road-yaw window is open; that window keeps its own layout.
                MR2Log.d("DiDiNavigationV2", "onDialogShow, ret, cause, dyn:" + navDialogWindowManager.isDynamicViewShow()+", roadyaw:"+navDialogWindowManager.isRoadYawViewShow());
                return;
            }
            if (navigationView != null) {
                navigationView.onDialogShow(isShow, type, content);
            }

            // 弹窗出现或消失后调整地图Padding值
            if (isShow) {
                setMapPadding(getLeftPadding(), getRightPadding(), getDialogTopPadding(), getDialogBottomPadding());
            } else {
                // On hide, the stored top and bottom padding come back; left and right are worked
                // out again through the getters.
                setMapPadding(getLeftPadding(), getRightPadding(),
                        topPadding, bottomPadding);
            }
        }
    }

    @Override
    @MethodLogIgnore
    public boolean isNavEndState() {
        return navStatusManager.isNavEndState();
    }

    @Override
    public boolean getNavigationRequestLoadingStatus() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getNavigationRequestLoadingStatus ()");
        return isRequestLoading;
    }

    /**
     * The 13 dp default is computed lazily, since context is needed for dip2px. A stored 0 counts
     * as unset and is recomputed, so 0 can never be kept as a left padding.
     */
    public final int getLeftPadding() {
        if (leftPadding == 0) {
            leftPadding = UtilsFunction.dip2px(context, 13);
        }
        // An override wins over the default, but the default is still filled in first.
        if (isLeftPaddingOverridden()) {
            return overriddenLeftPadding;
        }
        return leftPadding;
    }

    @Override
    @MethodLogIgnore
    public void hideNavEndBigPicture(boolean isClearCache, String source) {
        MR2Log.d("DiDiNavigationV2", "hideNavEndBigPicture, isClearCache:" + isClearCache + ", source:" + source);
        if (isClearCache) {
            navEndData = null;
        }
        // Big-view progress is reset to 0 every time, even when not in nav-end state.
        BigViewProgressData data = new BigViewProgressData();
        data.progress = 0.0F;
        data.source = "hideNavEndBigPicture";
        navigationView.updateBigViewProgress(data);
        // Leaving nav-end state switches to state 0 and then tells listeners, in that order, with
        // the caller's source tag attached.
        if (navStatusManager.isNavEndState()) {
            navStatusManager.switchState(0, "hideNavEndBigPicture-" + source);
            navigationView.hideNavEndBigPicture();
            onNavEndBigPictureChanged(false, "hideNavEndBigPicture-" + source);
        }
    }

    /**
     * Always returns false. Only status 1 reports a navigation start; startNavigation gets a null
     * argument for every status.
     */
    @Override
    public boolean startNav(int status) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: startNav (" + status + ")");
        // navStatus is stored before starting, because showVoiceAssistCard reads it later to
        // reject statuses 1, 2 and 3.
        navStatus = status;
        startNavigation(null);
        if (status == 1) {
            NavigationOmegaReport.reportNavStart(startReportInfo);
        }
        return false;
    }

    /**
     * Same lazy 13 dp default as the left side, without an override; 0 is treated as unset.
     */
    public final int getRightPadding() {
        if (rightPadding == 0) {
            rightPadding = UtilsFunction.dip2px(context, 13);
        }
        return rightPadding;
    }

    @Override
    public void initFastNavi(boolean isFastNavi) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: initFastNavi (" + isFastNavi + ")");
        this.isFastNavi = isFastNavi;
    }

    @Override
    public void updatePassengerTraceId(String passengerTraceId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: updatePassengerTraceId (" + passengerTraceId + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.updatePassengerTraceId(passengerTraceId);
    }


    @Override
    public void setIsAllowNaviOverspeedAnim(boolean needOverSpeed) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowNaviOverspeedAnim (" + needOverSpeed + ")");
        if (navigationView != null) {
            navigationView.setIsAllowNaviOverspeedAnim(needOverSpeed);
        }
    }

    @Override
    public boolean showVoiceAssistCard(String tts, boolean isTouchQuit,
                                 IHintSoundPlayDone hintDone, WakeScene from, boolean isWakeUp) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showVoiceAssistCard ("
                + tts + "," + isTouchQuit + "," + hintDone + "," + from + "," + isWakeUp + ")");
        if (navigationView == null || navigationAdapter == null) {
            return false;
        }
        MR2Log.d("DiDiNavigationV2", "onShowVoiceAssistCard getCurStateName:" + navStatusManager.getCurStateName()+" navStatus="+navStatus);
        // The state manager can refuse the voice assistant before any view state changes.
        if (!navStatusManager.allowChangeToVoiceAssist()) {
            return false;
        }
        if (navStatusManager.isBigViewState()) {
            // 大图状态下
            setBigViewVisible(false, "showVoiceAssistCard");
        }
        if (navStatusManager.isNavEndState()) {
            // 结束导航展示大图状态下
            hideNavEndBigPicture(false, "showVoiceAssistCard");
        }
        // This check runs after the big view and nav-end picture are already hidden, so for
        // navStatus 1, 2 or 3 those views stay hidden even though the card is not shown.
        if (navStatus == 1 || navStatus == 3 || navStatus == 2) {
            return false;
        }
        // Active flag and route-search state are set before the card opens; the floating windows
        // and mission dialog are closed so they do not sit on top of the card.
        setVoiceAssistActive(true);
        setRouteSearching(false);
        // 将浮窗隐藏掉
        navDialogWindowManager.dismissWindows();
        naviMissionDialogDisMiss();
        navigationView.showVoiceAssistCard(isSimulating(), tts, new SimpleDidiVoiceListener() {
            @Override
            public void onQuitView(IDidiVoiceView iDidiVoiceView, int status) {
                super.onQuitView(iDidiVoiceView, status);
                // Quit handling goes through a static helper with this presenter as its argument;
                // the anonymous listener holds the outer instance for as long as the card keeps
                // it.
                DiDiNavigationV2.handleVoiceAssistQuit(DiDiNavigationV2.this, status);
            }
        }, isTouchQuit, hintDone, from, isWakeUp);
        if (!navDialogWindowManager.isDynamicViewShow() && !isDestinationReached()) {
            // 动态路线窗口打开时或到达目的地之后不改变地图模态
            if (viewMode != NavigationAdapter.ViewMode.FULL_2D) {
                // Voice mode switches to a full 3D view that follows the current north-up setting;
                // a FULL_2D view is kept as it is.
                if (isNorthUp) {
                    viewMode = NavigationAdapter.ViewMode.FULL_3D_NORTH;
                    navigationAdapter.setViewMode(viewMode);
                } else {
                    viewMode = NavigationAdapter.ViewMode.FULL_3D;
                    navigationAdapter.setViewMode(viewMode);
                }
            }
        } else {
            MR2Log.d("DiDiNavigationV2", "showVoiceAssistCard not handle Viewmodel for dy=" + navDialogWindowManager.isDynamicViewShow() + " mdest=" + isDestinationReached());
        }

        //语音模式
        navigationView.showVoiceAssistMode();

        // Dialog padding applies only while the view type is running (3), the same rule as
        // onDialogShow.
        if (isRunning()) {
            setMapPadding(getLeftPadding(), getRightPadding(), getDialogTopPadding(), getDialogBottomPadding());
        }
        return true;
    }



    @Override
    @MethodLogIgnore
    public void setDayNight(boolean isNight) {
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setDayNight(isNight);
        if (navigationView != null) {
            navigationView.onDayNightChanged(isNight);
        }
        if (dayNightChangeListener != null) {
            dayNightChangeListener.onDayNightChanged(isNight);
        }
    }

    /**
     * Running means only curNavViewType == 3; the field starts at 1.
     */
    @Override
    @MethodLogIgnore
    public boolean isRunning() {
        return curNavViewType == 3;
    }

    /**
     * Flips fast mode, then refreshes with type 3 for fast or 2 for normal. The report and the
     * return value both give the new mode.
     */
    @Override
    public boolean onClickNaviModeChange() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickNaviModeChange ()");
        setFastNavi(!isFastNavi);
        if (isFastNavi) {
            refreshRoute(3);
        } else {
            refreshRoute(2);
        }
        DidiNaviOmegaReport.reportSpeedSwitchClick(
                NavigationGlobalInfo.getInstance().getUserId(),
                isFastNavi ? "fast" : "normal", isNavigating() ? "navi" : "light", getRouteLabel());
        return isFastNavi;
    }

    @Override
    public void setIsAllowTrafficCause(boolean needShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowTrafficCause (" + needShow + ")");
        this.isAllowTrafficCause = needShow;
    }

    @Override
    public void setUseAverageSpeed(boolean needShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setUseAverageSpeed (" + needShow + ")");
        if (navigationView != null) {
            navigationView.setUseAverageSpeed(needShow);
        }
    }


    /**
     * With no view attached, the call does nothing and the flag is not stored.
     */
    @Override
    public void setIsAllowVoiceAssist(boolean isVisible) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowVoiceAssist (" + isVisible + ")");
        if (navigationView == null) {
            return;
        }
        this.isAllowVoiceAssist = isVisible;
        navigationView.setIsAllowVoiceAssist(isVisible);
        refreshVoiceAssist(true);
    }

    /**
     * The listener is kept even with no view, so it can be handed on once a view exists.
     */
    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavigationClickListener (" + listener + ")");
        this.navigationClickListener = listener;
        if (navigationView != null) {
            navigationView.setNavigationClickListener(listener);
        }
    }

    @Override
    public void setNavQuickSettingClickCallback(View.OnClickListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavQuickSettingClickCallback (" + listener + ")");
        this.quickSettingClickListener = listener;
    }

    @Override
    public void setTripId(String tripId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTripId (" + tripId + ")");
        this.tripId = tripId;
    }

    @Override
    @MethodLogIgnore
    public boolean isDynamicViewShow() {
        return navDialogWindowManager.isDynamicViewShow();
    }

    @Override
    @MethodLogIgnore
    public TrafficCauseInfo getTrafficCauseInfo() {
        if (trafficCauseInfo == null) {
            MR2Log.d("DiDiNavigationV2", "getTrafficCauseInfo trafficCauseInfo is null ");
        } else {
            MR2Log.d("DiDiNavigationV2", "getTrafficCauseInfo trafficCauseInfo=" + trafficCauseInfo + " isShow=" + trafficCauseInfo.isShow() + " id=" + trafficCauseInfo.getMessageId() + " json=" + trafficCauseInfo.getJsonStr());
        }
        return trafficCauseInfo;
    }

    /**
     * Three confidence bands from the yaw config: above confidenceLevel1 may toast (when
     * tipsToastCondition is 1) and then clears; above confidenceLevel2 may open the road-yaw
     * window; otherwise, or when config.allowed is false, it only clears.
     */
    public final void checkRoadYaw(int conf, boolean isMainDir, int duration) {
        if (navigationView == null) {
            return;
        }
        MapNavApollo.YawConfig config = MapNavApollo.getYawConfig();
        if (MapNavApollo.isYawDebugToastEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("置信度 = ");
            builder.append(conf);
            builder.append(", conf1 = ");
            builder.append(config.confidenceLevel1);
            builder.append(", conf2 = ");
            builder.append(config.confidenceLevel2);
            ToastHelper.showSighToastWithDuration(context, builder.toString(), 1);
        }
        if (config.allowed) {
            // Both comparisons are strict, so a conf equal to a level falls into the band below
            // it; a conf equal to confidenceLevel2 ends in clearRoadYaw.
            if (conf > config.confidenceLevel1) {
                if (config.tipsToastCondition == 1) {
                    MR2Log.d("DiDiNavigationV2", "showRoadYawToast" + " isMainRoad:" + isMainDir);
                    // 高置信时
                    if (isMainDir) {
                        ToastHelper.showSighToastRes(context, R.string.nav_toast_roadyaw_toast_main);
                    } else {
                        ToastHelper.showSighToastRes(context, R.string.nav_toast_roadyaw_toast_side);
                    }
                    clearRoadYaw();
                }
            } else if (conf > config.confidenceLevel2) {
                long now = System.currentTimeMillis();
                // Window shows are spaced at least 9000 ms apart, measured from the last
                // successful show; lastRoadYawWindowTime starts at 0, so the first mid-confidence
                // call always passes. Example: a show at t=10000 blocks calls up to t=19000 and
                // lets t=19001 through.
                if (now - lastRoadYawWindowTime > 9000L) {
                    MR2Log.d("DiDiNavigationV2", "onYawRoad over 9s");
                    // 中置信时
                    if (config.tipsWindowCondition == 1) {
                        // Each early return here leaves lastRoadYawWindowTime unchanged, so a
                        // blocked attempt does not restart the 9 s wait.
                        if (!isMapVisible) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad Map is not Visible");
                            return;
                        }
                        if (!navDialogWindowManager.allowShowRoadYawWindow()) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad window not allow");
                            return;
                        }
                        if (!navStatusManager.allowShowRoadyawWindow()) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad state not allow");
                            return;
                        }
                        MR2Log.d("DiDiNavigationV2", "onYawRoad middle show true");
                        // The timestamp is set only after all three gates pass, just before the
                        // window opens.
                        lastRoadYawWindowTime = now;
                        navDialogWindowManager.showInnerWindow(2);
                        roadYawShowTime = System.currentTimeMillis();
                        // The road-yaw data is cached before handleRoadYaw reads it back, so the
                        // handler and clearRoadYaw work on the same cached record.
                        cachedNavigationData.setRoadYawData(new CachedNavigationData.RoadYawData(conf,isMainDir,duration,
                                config.diaVersion));
                        handleRoadYaw(cachedNavigationData.getRoadYawData(), 0L);
                    }
                } else {
                    MR2Log.d("DiDiNavigationV2", "onYawRoad in 9s");
                }
                // A mid-confidence result returns here in every branch and never reaches
                // clearRoadYaw, so a window that is already open stays open through the 9 s
                // throttle.
                return;
            }
        }
        clearRoadYaw();
    }

    @Override
    public void onClickReport() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickReport ()");
        if (reportClickListener != null) {
            reportClickListener.onClick(null);
        }
        clearRoadYaw();
    }

    /**
     * Without a view this returns before clearing the cached road-yaw data, so the cache survives.
     */
    public final void clearRoadYaw() {
        if (navigationView == null) {
            return;
        }
        cachedNavigationData.setRoadYawData(null);
        if (navigationView.isRoadYawViewShowing()) {
            navDialogWindowManager.hideInnerWindow(2);
        }
    }

    /**
     * Only order stages 2 and 4 have names; any other value gives "unknown".
     */
    public final String getTravelTypeName() {
        switch (orderStage) {
            case 2:
                return "pickup";
            case 4:
                return "trip";
        }
        return "unknown";
    }

    @Override
    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: zoomToLeftRoute (" + elements + "," + points + "," + padding + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.zoomToLeftRoute(elements, points, padding);
    }

    @Override
    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding,
            List<DidiMap.ViewBounds> bounds, int left, int right, int top, int bottom) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: zoomToLeftRoute (" + elements + "," + points + "," + padding
                + "," + bounds + "," + left + "," + right + "," + top + "," + bottom + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.zoomToLeftRoute(elements, points, padding, bounds, left, right, top, bottom);
    }

    @Override
    public void refreshRoute(int type, INaviWrapper.RefreshOption option) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: refreshRoute (" + type + "," + option + ")");
        if (navigationAdapter != null) {
            navigationAdapter.refreshRoute(type, option);
        }
    }



    /**
     * Holds a TTS text together with the time it was saved. As an inner class, each instance keeps
     * a reference to its presenter.
     */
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
}
