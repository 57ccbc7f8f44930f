package com.didi.nav.sdk.common.navigation;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.assistant.VoiceAssistViewQuitEvent;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {
    public List<MapTrafficIcon> traceRoadConditionList;
    public float bearing;
    public int mDefaultBottomMargin;
    public int mCurrentBottomMargin;
    public int mDefaultTopLineMargin;
    public int mDefaultFullScreenEdgeTop;
    public int mCurrentTopMargin;
    public int mSavedTopMargin;
    public NaviMissionListener mMissionBll;
    public int mSavedBottomMargin;
    public DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener mRouteChangeNaviInnerListener;
    public List<DidiMap.ViewBounds> mViewBounds;
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener mServerErrorListener;
    public int mScyLeft;
    public DiDiNavigationContract.INavigationView.NavigationClickListener mNavigationClickListener;
    public int mScyTop;
    public int mScyRight;
    public boolean mIsOutSideMap;
    public int mScyBottom;
    public DiDiNavigationContract.INavigationView mView;
    public int mLaneViewHeight;
    public List<DidiMap.ViewBounds> mBigInfoViewBounds;
    public int mBigScyLeft;
    public int mBigScyTop;
    public int mBigScyRight;
    public int mBigScyBottom;
    public boolean mIsLaneShowing;
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener mDayNightChangeListener;
    public BigViewData mBigViewData;
    public Projection mProjection;
    public DiDiNavigationContract.INavigationPresenter.OffRouteListener mOffRouteListener;
    public long mDynamicViewShowTime;
    public long mRoadYawViewShowTime;
    public DiDiNavigationContract.INavigationPresenter.LocalNavigationListener mLocalNavigationListener;
    public DynamicRouteListener.TextParam textParam;
    public boolean mIsTrafficVisible;
    public boolean mIsFullAllMode;
    public NaviPoi mEndNaviPoi;
    public boolean mVoiceAssistEnabled;
    public List<LatLng> latLngList;
    public boolean mIsOffRoute;
    public NavigationTrafficResult mNavigationTrafficResult;
    public CachedNavigationData mCachedNavigationData = new CachedNavigationData();
    public String mLastEtaText = "";
    public TrafficCauseInfo mTrafficCauseInfo = null;
    public boolean mbDynamicVisible = false;
    public int mDynamicBarStyle = 0;
    public int mNaviStatus = 0;
    public String mOrderId = "";
    public boolean mUseOperationAutoBack = true;
    public int mNaviType = 3;
    public NavigationAdapter.ViewMode mViewMode = NavigationAdapter.ViewMode.LIGHT;
    public int mCurViewType = 1;
    public int mLastSegmentIndex = -1;
    public boolean mIsVoiceLoading = false;
    public boolean mIsAllowRefreshRouteWhenLightNav = false;
    public boolean mIsBackPressToSetting = false;
    public NavigationAdapter mInnerAdapter;
    public final int mIconOffset;
    public NavStatusManager mNavStatusManager;
    public NavDialogWindowManager mNaviDialogManager;

    public final void onMjoVisibilityChanged(boolean isVisible) {
        if (mView == null) {
            return;
        }
        // State 2 is entered while the panel is visible and 0 when hidden.
        mNavStatusManager.changeState(isVisible ? 2 : 0, "onMJOVisibility:" + isVisible);
        mView.setSpeedPanelVisible(isVisible);
        if (isVisible) {
            mNaviDialogManager.dismissReportWindow();
            if (mNavStatusManager.isNavEndState()) {
                setTipVisible(false, "onMJOVisibility-true");
            }
        }
        if (mVoiceAssistEnabled) {
            // Uses the state just set above, so the route hides and the assistant pauses exactly
            // when entering this state.
            if (mNavStatusManager.isMJOState()) {
                mView.setRouteVisible(false);
                MR2Log.d("DiDiNavigationV2", "pauseVoiceAssistant mjo show");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            } else {
                mView.setRouteVisible(true);
                MR2Log.d("DiDiNavigationV2", "resumeVoiceAssistant mjo hide");
                OrangePresenterFactory.getPresenter("navi_page").onShow();
            }
        }
        // The road-condition holder zooms in while in this state and zooms out otherwise.
        MapRoadConditionsHolder holder = mView.getRoadConditionsHolder();
        if (holder != null) {
            if (mNavStatusManager.isMJOState()) {
                holder.zoomIn();
            } else {
                holder.zoomOut();
            }
        }
    }

    @Override
    public void switchToYawRoadType(boolean yawRoad) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: switchToYawRoadType (" + yawRoad + ")");
        if (mInnerAdapter == null) {
            return;
        }
        // Closes inner window kind 2 and drops cached yaw data before the adapter switches, so a
        // rotation cannot re-show a stale yaw view.
        mNaviDialogManager.dismissInnerWindow(2);
        mCachedNavigationData.setRoadYawData(null);
        mInnerAdapter.switchToYawRoadType(yawRoad);
    }

    @Override
    @MethodLogIgnore
    public String getRouteLabel() {
        return this.mLastEtaText;
    }

    @Override
    public void setNavigationModel(NavigationAdapter.ViewMode viewMode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavigationModel (" + viewMode + ")");
        setViewModeAnimated(viewMode, true);
    }

    public final void quitVoiceAssistView(int navType) {
        if (mInnerAdapter == null || mView == null) {
            return;
        }
        setIsVoiceAssistMode(false);
        VoiceManager.getInstance().closeVoiceAssistant(navType, mContext);
        mView.hideSpeedPanel();
        EventBus.getDefault().post(new VoiceAssistViewQuitEvent());

        // Map and viewport are restored only before arrival; after arrival they are left as they
        // are.
        if (!isDestinationReached()) {
            setStaticMap(mNaviDialogManager.isSettingWindowActive());
            if (isLandscape()) {
                setViewport(getTopPadding(), getBottomPadding(),
                        mCurrentTopMargin, mCurrentBottomMargin);
            }
        }

        // The camera switch is only re-shown in normal state with neither traffic nor full
        // overview active, and when a route id is valid or a route is selected.
        if (mNavStatusManager.isNormalState() && !mIsTrafficVisible && !mIsFullAllMode) {
            if (isRouteIdValid("onQuitVoiceAssistView")) {
                mView.setCameraSwitch(true);
            } else if (isRouteSelected("onQuitVoiceAssistView")) {
                mView.setCameraSwitch(true);
            }
        }
    }

    @Override
    public int getRemainTime(int remainDistance) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getRemainTime (" + remainDistance + ")");
        if (mInnerAdapter != null) {
            return mInnerAdapter.getRemainTime(remainDistance);
        }
        return 0;
    }

    @Override
    @MethodLogIgnore
    public boolean isVoiceAssistMode() {
        return mNavStatusManager.isAssistStateActive();
    }

    @Override
    public void setUseOperationAutoBack(boolean useAutoBack) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setUseOperationAutoBack (" + useAutoBack + ")");
        mUseOperationAutoBack = useAutoBack;
        // Requires a non-null adapter; unlike most setters here it has no null check.
        mInnerAdapter.setUseOperationAutoBack(useAutoBack);
    }

    /**
     * Does nothing unless navigating and a road-condition holder exists; route and traffic are
     * replayed only when cached.
     */
    public final void openTrafficHolder(String source) {
        if (!isNavigating()) {
            return;
        }
        if (mView != null) {
            MapRoadConditionsHolder holder = mView.getRoadConditionsHolder();
            if (holder == null) {
                return;
            }
            if (latLngList != null) {
                holder.startRoute(getRouteInfo(), latLngList);
            }
            if (mNavigationTrafficResult != null) {
                holder.onTrafficResult(mNavigationTrafficResult);
            }
            holder.onTrafficEventListChanged(traceRoadConditionList, "openTrafficHolder-" + source);
            // Car position is passed as 0,0 with the cached bearing.
            mView.onCarPositionChange(0, 0, bearing);
        }
    }

    @Override
    public void resetToDefaltZoomBack() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: resetToDefaltZoomBack ()");
        MR2Log.d("DiDiNavigationV2", "resetToDefaltZoomBack currentBottom:" + mCurrentBottomMargin + " , defaultBottom:" + mDefaultBottomMargin);
        // Margin is restored before fullScreen(2) so the re-layout uses the default bottom margin.
        mCurrentBottomMargin = mDefaultBottomMargin;
        fullScreen(2);
    }

    @Override
    public void setEndNaviPoi(NaviPoi naviPoi) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setEndNaviPoi (" + naviPoi + ")");
        this.mEndNaviPoi = naviPoi;
        if (mInnerAdapter != null) {
            mInnerAdapter.setEndNaviPoi(naviPoi);
        }
    }

    @Override
    @MethodLogIgnore
    public boolean isDestinationReached() {
        return mNavStatusManager.isPoiStateActive();
    }

    public final void updateMapPadding() {
        int bottomPadding = mScyBottom;
        int topPadding = 0;
        // Big mode uses its own bounds and margins; both branches add the lane height to the top
        // edge when lanes show.
        if (isBigModeShowing()) {
            if (mIsLaneShowing) {
                topPadding += mLaneViewHeight;
            }

            mInnerAdapter.setFullScreenViewBounds(mBigInfoViewBounds, mBigScyLeft, mBigScyTop + topPadding, mBigScyRight, mBigScyBottom);
        } else {
            // While the dynamic window shows, keep the larger bottom margin
            if (mNaviDialogManager.isDynamicViewShow() && mCurrentBottomMargin > bottomPadding) {
                bottomPadding = mCurrentBottomMargin;
            }

            if (mIsLaneShowing) {
                topPadding += mLaneViewHeight;
            }

            mInnerAdapter.setFullScreenViewBounds(mViewBounds, mScyLeft, mScyTop + topPadding, mScyRight, bottomPadding);
        }
    }

    @Override
    public void changeToLightNav() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: changeToLightNav ()");
        // Big-view data is cleared even when view or adapter is missing and the method returns
        // early.
        mBigViewData = null;
        if (mInnerAdapter == null || mView == null) {
            return;
        }
        setNavigationModel(NavigationAdapter.ViewMode.LIGHT);
        mView.setProgressPercent(mNaviStatus);
    }

    @Override
    public void setProject(Projection projection) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setProject (" + projection + ")");
        mProjection = projection;
    }

    @Override
    public void fullScreen(int mode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: fullScreen (" + mode + ")");
        // Animated full-screen layout; the false flag is passed unchanged to applyFullScreenView.
        applyFullScreenView(mode, true, false);
    }

    public final void refreshPanelState() {
        if (mView == null) {
            return;
        }
        mView.setSettingsVisible(mbDynamicVisible);
        mView.setPanelAlpha(mDynamicBarStyle);
        mView.showLane(false, null);
        mView.showLaneAction(1, null, mOrderId);
    }

    @Override
    public void exchangePortrailAndLandscape() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: exchangePortrailAndLandscape ()");
        if (mInnerAdapter == null || mView == null) {
            return;
        }
        if (!isNavigating()) {
            return;
        }
        // Entering a rotation while in FULL_2D forces the full-overview flag on, so the layout
        // below takes the fullScreen(1) branch.
        if (mViewMode == NavigationAdapter.ViewMode.FULL_2D) {
            mIsFullAllMode = true;
        }
        openTrafficHolder("exchangePortrailAndLandscape");

        if (!isVoiceAssistMode()) {
            mView.setProgressPercent(mNaviStatus);
        } else {
            playVoiceHint("navi_page", false, null, null, true);
        }

        mView.setSettingsVisible(mbDynamicVisible);
        mView.setCameraSwitch(true);
        mView.setLaneVisible(true);
        mView.setPanelAlpha(mDynamicBarStyle);
        clearData(false);

        // Replay the cached guidance data so the re-created panels show it again
        if (mNavigationListener != null) {
            if (mCachedNavigationData.isHighway()) {
                mNavigationListener.onHighWayEntry(mCachedNavigationData.getTollInfo());
            } else {
                mNavigationListener.onHighWayExit(mCachedNavigationData.getTollInfo());
            }
            // A negative lane position means no turn direction is cached, so that callback is
            // skipped.
            if (mCachedNavigationData.getLanePosition() >= 0) {
                mNavigationListener.onTurnDirection(mCachedNavigationData.getLanePosition(), mCachedNavigationData.getTimestamps());
            }
            mNavigationListener.onUpdateTraceInfo(
                    mCachedNavigationData.getLastUpdateTime(),
                    mCachedNavigationData.getTraceId());
            mNavigationListener.onSpeedInfoChanged(mCachedNavigationData.getSpeedInfo());
            mNavigationListener.onSetDistanceToNextEvent(mCachedNavigationData.getDistanceToNextEvent());
            mNavigationListener.onSetDistanceTotalLeft(mCachedNavigationData.getDistanceTotalLeft());
            mNavigationListener.onSetNextRoadName(mCachedNavigationData.getRoadName());
            mNavigationListener.onSpeedLimitChanged(mCachedNavigationData.getSpeedLimit());
            mNavigationListener.onShowLanePicture(mCachedNavigationData.getRoadDesc(), mCachedNavigationData.getLaneDescriptor());
            mNavigationListener.onTurnTypeChanged(mCachedNavigationData.getTurnType(), mCachedNavigationData.getLaneDescriptor());
            mNavigationListener.onParallelRoadChanged(mCachedNavigationData.getParallelRoad());
            mNavigationListener.onHighwayFacilitiesChanged(mCachedNavigationData.getHighwayFacilities());
        }
        // Full-overview mode skips the traffic and route-selection replay and just re-applies full
        // screen mode 1.
        if (mIsFullAllMode) {
            // 全览态
            fullScreen(1);
        } else {
            if (mNavigationListener != null) {
                mNavigationListener.onTrafficVisibilityChanged(mIsTrafficVisible);
            }

            if (mIsTrafficVisible) {
                if (isLandscape()) {
                    mView.showSpeedLimit(true, 1);
                }
            } else {
                String source = "exchangeTo:";
                if (this.isLandscape()) {
                    source += "landscape";
                } else {
                    source += "portrail";
                }
                // isRouteSelected is tried only when isRouteIdValid returns false; its result is
                // not used.
                if (!this.isRouteIdValid(source)) {
                    this.isRouteSelected(source);
                }
            }
        }
        if (mIsTrafficVisible && isLandscape()) {
            mView.setPanelVisibility(true, isNeedEffectOnParallelRoad());
        }

        if (mNaviDialogManager.isDynamicViewShow()) {
            // Elapsed time, truncated to whole seconds
            long allreadyCountTime = ((System.currentTimeMillis() - mDynamicViewShowTime) / 1000) * 1000;
            String s = "exchangePLS,isDynamicViewShow,allreadyCountTime:" + allreadyCountTime + ",";
            // The elapsed time passed on to the re-shown window never exceeds 12,000 ms, however
            // long it has been open.
            if (allreadyCountTime > 12000) {
                allreadyCountTime = 12000;
            }
            if (mCachedNavigationData.getWindowData() != null) {
                s += "showDynmicWindow";
                this.showDynamicWindow(mCachedNavigationData.getWindowData().routeId,
                        mCachedNavigationData.getWindowData().text,
                        mCachedNavigationData.getWindowData().type,
                        mCachedNavigationData.getWindowData().diffTime,
                        mCachedNavigationData.getWindowData().diffDistance, allreadyCountTime,
                        mCachedNavigationData.getWindowData().textParam);
            } else if (mCachedNavigationData.getFastRoadData() != null) {
                s += "showFastRoadView";
                this.showFastRoadView(
                        mCachedNavigationData.getFastRoadData().routeId,
                        mCachedNavigationData.getFastRoadData().title,
                        mCachedNavigationData.getFastRoadData().text,
                        mCachedNavigationData.getFastRoadData().type, allreadyCountTime);
            } else {
                s += "null";
                mNaviDialogManager.dismissInnerWindow(1);
            }
            MR2Log.d("DiDiNavigationV2", s);
        } else if (mNaviDialogManager.isRoadYawViewShow()) {
            // Same whole-second rounding as the dynamic window, but with no upper cap.
            long allreadyCountTime = ((System.currentTimeMillis() - this.mRoadYawViewShowTime) / 1000) * 1000;
            String s = "exchangePLS,isRoadYawViewShow,allreadyCountTime:" + allreadyCountTime + ",";
            // A yaw view under one second old (rounded to 0) is closed rather than re-shown, as is
            // one with no cached yaw data.
            if (mCachedNavigationData.getRoadYawData() != null && allreadyCountTime > 0) {
                s += "show";
                showRoadYawView(mCachedNavigationData.getRoadYawData(),
                        allreadyCountTime);
            } else {
                s += "null";
                mNaviDialogManager.dismissInnerWindow(2);
            }
            MR2Log.d("DiDiNavigationV2", s);
        } else if (isDestinationReached()) {
            enterModifyDest();
        }
        // Runs last so the 3D offset reflects the orientation and state settled above.
        reset3DOffset("exchangePortrailAndLandscape");
    }

    @MethodLogIgnore
    @Override
    public NavigationAdapter.ViewMode getViewMode() {
        return mViewMode;
    }

    /**
     * Top 3D offset is mIconOffset in landscape only while lanes show, and in portrait unless in
     * big view or nav-end.
     */
    public final void reset3DOffset(String s) {
        int topPadding = 0;
        if (isLandscape() && mIsLaneShowing) {
            topPadding = mIconOffset;
        }

        // In portrait the landscape lane rule is overridden: big view or nav-end gives 0, every
        // other portrait state gives mIconOffset.
        if (!isLandscape() && (mNavStatusManager.isBigViewState() || mNavStatusManager.isNavEndState())) {
            topPadding = 0;
        } else if (!isLandscape() && !mNavStatusManager.isBigViewState() && !mNavStatusManager.isNavEndState()) {
            topPadding = mIconOffset;
        }
        MR2Log.d("DiDiNavigationV2", "reset3DOffset, s:" + s + ", top:" + topPadding +
                ", isLandscape:" + isLandscape() +
                ", isLaneShowing:" + mIsLaneShowing +
                ", isBigMode:" + mNavStatusManager.isBigViewState() +
                ", isNavEnd:" + mNavStatusManager.isNavEndState());
        // Requires a non-null adapter; no null check is made here.
        mInnerAdapter.set3DOffset(0, 0, topPadding, 0);
    }

    @Override
    public void pauseQuitVoiceAssistView() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: pauseQuitVoiceAssistView ()");
        if (mInnerAdapter == null || mView == null) {
            return;
        }

        if (!mNavStatusManager.isAssistStateActive()) {
            return;
        }
        setIsVoiceAssistMode(false);
        if (isDestinationReached()) {
            // After arrival the map is never static; before arrival it is static only while the
            // setting window is active.
            this.setStaticMap(false);
        } else {
            this.setStaticMap(mNaviDialogManager.isSettingWindowActive());
        }
        mView.hideSpeedPanel();
        // In big view the big-mode layout is kept instead of returning to full screen mode 2.
        if (!mNavStatusManager.isBigViewState()) {
            fullScreen(2);
        }
    }

    @Override
    public void setDayNightChangeListener(DiDiNavigationContract.INavigationPresenter.DayNightChangeListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDayNightChangeListener (" + listener + ")");
        this.mDayNightChangeListener = listener;
    }

    @Override
    @MethodLogIgnore
    public boolean isOffRoute() {
        return mIsOffRoute;
    }

    public final void resetTopLineMarginWhenNextDirectionChanged(boolean bIsShow) {
        boolean isInFullNav = this.isNavigating();
        boolean isLandscape = this.isLandscape();
        String s = "resetTopLineMarginWhenNextDirectionChanged, isShow:" + bIsShow +
                ", isInFullNav:" + isInFullNav +
                ", isLandscape:" + isLandscape +
                ", isFullAllMode:" + mIsFullAllMode;
        // Only adjusts in full navigation in portrait; otherwise it logs and returns without
        // touching margins.
        boolean needAdjust = isInFullNav && !isLandscape;
        if (!needAdjust) {
            MR2Log.d("DiDiNavigationV2", s + ", return");
            return;
        }

        int detalHeight = mView.getPanelPadding();
        int fullScreenEdgeTop;

        // When shown, both margins move down by the extra panel height
        if (bIsShow) {
            mCurrentTopMargin = mDefaultTopLineMargin + detalHeight;
            fullScreenEdgeTop = mDefaultFullScreenEdgeTop + detalHeight;
        } else {
            mCurrentTopMargin = mDefaultTopLineMargin;
            fullScreenEdgeTop = mDefaultFullScreenEdgeTop;
        }

        // Compare before overwriting mScyTop so the change can still be detected below.
        boolean dataChanged = (mScyTop != fullScreenEdgeTop);
        mScyTop = fullScreenEdgeTop;

        this.setViewport(getTopPadding(), getBottomPadding(), mCurrentTopMargin, mCurrentBottomMargin);

        // Full-overview is re-applied only when the top edge really moved, avoiding a redundant
        // re-layout.
        if (mIsFullAllMode && dataChanged) {
            this.fullScreen(1);
        }

        MR2Log.d("DiDiNavigationV2", s + ", do, topLineMargin:" + mCurrentTopMargin
                + ", fullScreenEdgeTop:" + mScyTop + ", detalHeight:" + detalHeight + ", Changed:" + dataChanged);
    }

    @Override
    @MethodLogIgnore
    public boolean isBigMode() {
        return mNavStatusManager.isBigViewState();
    }

    @Override
    @MethodLogIgnore
    public boolean isSimulating() {
        // Reports not simulating when no adapter is set.
        if (this.mInnerAdapter == null) {
            return false;
        }
        return this.mInnerAdapter.isSimulating();
    }

    @Override
    public void setOrderId(String orderId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOrderId (" + orderId + ")");
        this.mOrderId = orderId;
    }

    /**
     * Does nothing unless both view and adapter exist. State 1 is big view, 0 leaves it.
     */
    public final void setBigMode(boolean bigMode, boolean shouldMove) {
        if (mView != null && this.mInnerAdapter != null) {

            if (this.mLocalNavigationListener != null) {
                this.mLocalNavigationListener.onRouteVisibilityChanged(bigMode);
            }
            mNavStatusManager.changeState(bigMode ? 1 : 0, "setBigMode:" + bigMode);
            if (mView.getRoadConditionsHolder() != null) {
                mView.getRoadConditionsHolder().setShowBigMode(bigMode);
            }
            // Leaving big mode restores the normal margins and refreshes the route; entering uses
            // the big margins and then full screen mode 2 without animation.
            if (!bigMode) {
                setViewport(getTopPadding(), getBottomPadding(),
                        mCurrentTopMargin, mCurrentBottomMargin);
                this.mInnerAdapter.updateRouteState(shouldMove);
            } else {
                setViewport(getTopPadding(), getBottomPadding(),
                        getBigTopLineMargin(), getBigBottomLineMargin());
            }

            if (bigMode) {
                applyFullScreenView(2, false, false);
            }
            updateMapAreaHeight(bigMode);
            this.reset3DOffset("setBigMode-" + bigMode);
        }
    }

    @Override
    public void showRoadConditionView(boolean show) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showRoadConditionView (" + show + ")");
        if (mView == null) {
            return;
        }

        MapRoadConditionsHolder holder = mView.getRoadConditionsHolder();
        if (holder != null) {
            if (show) {
                holder.onShow();
            } else {
                holder.hideView();
            }
        }
    }

    @Override
    public boolean getIsFullAllMode() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getIsFullAllMode ()");
        return mIsFullAllMode;
    }

    @Override
    public void onClickVoiceAssistIcon() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickVoiceAssistIcon ()");
        // Returns silently when the current state does not allow switching; when permission is
        // forbidden only a toast is shown.
        if (!mNavStatusManager.allowChangeToVoiceAssist()) {
            return;
        }
        if (VoiceManager.getInstance().isPermissionForbidden()) {
            ToastHelper.showSighToastRes(mContext, R.string.nav_toast_voiceassist_permissionforbiden);
        } else {
            VoiceManager.getInstance().clickOpenVoiceAssistant();
            VAManager.getInstance().setUsedVoiceAssist(mContext, true);
        }
    }

    /**
     * Needs a non-null view and adapter; callers check both before calling.
     */
    public final void setIsVoiceAssistMode(boolean isVoiceLoading) {
        boolean poiReached = mNavStatusManager.isPoiStateActive();
        // State codes chosen here: loading with POI reached 5, loading otherwise 3, not loading
        // with POI reached 4, otherwise 0.
        int newState = isVoiceLoading ? (poiReached ? 5 : 3)
                : (poiReached ? 4 : 0);
        mNavStatusManager.changeState(newState, "setIsVoiceAssistMode:" + isVoiceLoading);
        if (mView.getRoadConditionsHolder() != null) {
            mView.getRoadConditionsHolder().setVoiceAssistMode(isVoiceLoading);
        }
        if (isVoiceLoading) {
            mInnerAdapter.setVoiceAssistState(1);
        } else {
            mInnerAdapter.setVoiceAssistState(0);
        }
    }

    @Override
    public void setIsAllowRefreshRouterWhenLightNav(boolean isAllow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowRefreshRouterWhenLightNav (" + isAllow + ")");
        this.mIsAllowRefreshRouteWhenLightNav = isAllow;
        if (mInnerAdapter != null) {
            mInnerAdapter.setIsAllowRefreshRouterWhenLightNav(isAllow);
        }
    }

    @Override
    public void updateDefaultPosition(DIDILocation didiLocation) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: updateDefaultPosition (" + didiLocation + ")");
        if (mInnerAdapter == null) {
            return;
        }
        mInnerAdapter.updateDefaultPosition(didiLocation);
    }

    @Override
    public void setNaviType(int naviType) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNaviType (" + naviType + ")");
        mNaviType = naviType;
    }

    /**
     * Unlike setBigMode this changes no state, uses the current bottom margin in big mode and
     * requires a non-null view.
     */
    public final void applyBigModeLayout(boolean isBigMode, String s) {

        if (mView.getRoadConditionsHolder() != null) {
            mView.getRoadConditionsHolder().setShowBigMode(isBigMode);
        }
        if (isBigMode) {
            setViewport(getTopPadding(), getBottomPadding(),
                    getBigTopLineMargin(), mCurrentBottomMargin);
            applyFullScreenView(2, false, false);
        } else {
            setViewport(getTopPadding(), getBottomPadding(),
                    mCurrentTopMargin, mCurrentBottomMargin);
        }
        updateMapAreaHeight(isBigMode);
        reset3DOffset(s);
    }

    @Override
    public void setLocalNavigationListener(DiDiNavigationContract.INavigationPresenter.LocalNavigationListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLocalNavigationListener (" + listener + ")");
        mLocalNavigationListener = listener;
    }

    @Override
    public void setOffRouteListener(DiDiNavigationContract.INavigationPresenter.OffRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOffRouteListener (" + listener + ")");
        mOffRouteListener = listener;
    }

    public final void showBigView(String bigViewType, BigViewData data, boolean isSwitchVoiceAssist) {
        MR2Log.d("DiDiNavigationV2", "showBigView, s:" + bigViewType + ", :" + data + ", befisv:" + isSwitchVoiceAssist);
        if (mLocalNavigationListener != null) {
            mLocalNavigationListener.onRouteVisibilityChanged(true);
        }
        if (mMissionBll != null) {
            mMissionBll.needHideMission();
        }

        if (mNavStatusManager.isNavEndState()) {
            setTipVisible(false, "showBigView");
        }

        mNaviDialogManager.dismissReportWindow();
        // Refresh the route only when switching from the voice assistant.
        if (isSwitchVoiceAssist) {
            if (this.mInnerAdapter != null) {
                this.mInnerAdapter.updateRouteState(true);
            }
        }
        // data must not be null; the vector flag both prepares the adapter and shows the bottom
        // bar.
        if (data.isVector()) {
            if (this.mInnerAdapter != null) {
                this.mInnerAdapter.prepareVectorBigView();
            }
        }
        mView.updateBigView(data);
        mView.setBottomBarVisible(data.isVector());
        // Big mode is set before the banner and progress so they show in big-mode layout;
        // shouldMove false skips route moving.
        setBigMode(true, false);
        mView.showBanner();
        BigViewProgressData bigViewProgressData = new BigViewProgressData();
        // Requires a non-null adapter here even though earlier steps check for null.
        bigViewProgressData.progress = this.mInnerAdapter.getBigViewProgress();
        bigViewProgressData.source = bigViewType;
        mView.updateBigViewProgress(bigViewProgressData);
    }

    @Override
    public RemainTrafficInfo getRemainTrafficInfo(long leftDistance) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getRemainTrafficInfo (" + leftDistance + ")");
        // Returns null when no adapter is set.
        RemainTrafficInfo remainTrafficInfo = null;
        if (mInnerAdapter != null) {
            remainTrafficInfo = mInnerAdapter.getRemainTrafficInfo(leftDistance);
        }
        return remainTrafficInfo;
    }
}
