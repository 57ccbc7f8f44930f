/*
 * Adapts the navigation view contract onto one NavFullView, forwarding nearly every call to that
 * widget. An Option object, fixed at construction, decides which features are allowed and gates
 * several calls. Three flags keep the last requested visibility of the speed card, the traffic bar
 * and the route label, even when a call hides the widget. refreshFullView, setPanelVisibility,
 * setBottomViewsState and setSpeedPanelVisible use those flags to restore the cards later. Many
 * show calls first rebuild the cards through refreshFullView and then turn the speed limit on.
 * hideSpeedPanel and hideBigView choose their follow-up state only after the hide animation ends.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.map.outer.map.UiSettings;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.LogoAndScalePresenter;
import com.didi.nav.sdk.common.widget.full.NavFullView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The context and presenter used below are inherited from DiDiNavigationBaseView, since this class
 * declares neither.
 */
public class DiDiNavigationDefaultView extends DiDiNavigationBaseView {

    public static final String TAG = "DiDiNavigationDefaultView ";
    /**
     * The reference is final but the fields are public and mutable. Gated methods read it on every
     * call, so later field changes affect them. The skin, scale factor and logo presenter chosen
     * in the constructor are not affected.
     */
    public final Option option;
    /**
     * Created in the constructor and returned by both getView and getBottomView.
     */
    public NavFullView navFullView;

    @Override
    public View getView() {
        return navFullView;
    }

    /**
     * Last route-label request from showRouteLabel. refreshFullView and setSpeedPanelVisible also
     * require option.enableTrafficCard before showing the label; setPanelVisibility does not.
     */
    public boolean isDynamicViewEnabled;
    /**
     * Last traffic-bar request from updateTrafficBar, recorded even when the bar was hidden
     * because no animation was requested.
     */
    public boolean isRightCardVisible;
    /**
     * Last speed-card request from setSpeedVisible, kept under the same rule as
     * isRightCardVisible.
     */
    public boolean isAssistantVisible;

    /**
     * Skin last applied by setCompassState: 1 for detail and 2 otherwise. The start value -1
     * matches neither, so the first call always applies a skin.
     */
    public int skinMode = -1;

    /**
     * Feature switches read by this class and handed to NavFullView.setOption. Booleans default to
     * false, so a bare new Option() turns off lanes in setLaneVisible, speed info, the camera
     * switch and the gated route label.
     */
    public static class Option {
        public boolean enableOverspeed;
        public boolean enableVoiceCard;
        public boolean enableTrafficCard;
        public boolean enableRouteCard;
        public boolean enableDynamicView;
        /**
         * Passed only to the NavFullView constructor, so changing it afterwards has no effect
         * here.
         */
        public float scaleFactor = 1.6f;
        public boolean showRoadCondition;
        public boolean enableLogoScale;
        public boolean enableSpeedInfo;
    }

    /**
     * Uses an Option with every flag false and scaleFactor 1.6.
     */
    public DiDiNavigationDefaultView(Context context, UiSettings settings) {
        this(context, new Option(), settings);
    }

    /**
     * Builds the widget before storing option and picks its first skin by passing enableRouteCard
     * as the night flag, so true starts with the night skin. A LogoAndScalePresenter is created,
     * reset with 0 and "init" and attached only when three conditions hold: enableLogoScale is
     * set, MapNavApollo.isLogoViewGray() returns true and settings is not null.
     */
    public DiDiNavigationDefaultView(Context context,
                                     @NonNull Option option, UiSettings settings) {
        super(context);
        navFullView = new NavFullView(context, null, -1, getSkinProvider(option
                .enableRouteCard), option.scaleFactor, option.showRoadCondition);
        this.option = option;
        navFullView.setOption(option);

        if (option.enableLogoScale && MapNavApollo.isLogoViewGray() && settings != null) {
            LogoAndScalePresenter logoAndScalePresenter = new LogoAndScalePresenter(context,
                    settings);
            logoAndScalePresenter.resetScaleAndLogoPosition(0, "init");
            navFullView.setLogoAndScalePresenter(logoAndScalePresenter);
        }
    }

    /**
     * Static accessor used by the animation callbacks below to reach the enclosing instance's
     * widget.
     */
    public static NavFullView getFullView(DiDiNavigationDefaultView view) {
        return view.navFullView;
    }

    /**
     * Rebuilds the cards from the stored flags, then shows the speed limit with -1 as the second
     * argument; clearRouteOverlay does exactly the same.
     */
    @Override
    public void showStartButton() {
        refreshFullView();
        navFullView.setSpeedLimitVisible(true, -1);
    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> infos) {
    }

    /**
     * Stores the presenter in the base class and hands it to the widget as well.
     * setPanelVisibility dereferences it when the panel is being hidden, and showRoadYaw and
     * initRouteView pass it on, so it should be set before those calls.
     */
    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        super.setPresenter(presenter);
        navFullView.setPresenter(presenter);
    }

    @Override
    public void setCompassVisible(boolean isVisible) {
        navFullView.setCompassVisible(isVisible);
    }

    @Override
    public void hideBottomBar() {
        navFullView.hideBottomBar();
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        navFullView.resetBottomBar();
    }

    @Override
    public void initNaviView(ViewGroup root, boolean hasRoute, long routeId,
                             String destinationName, String endRemainTime, int endRemainDis,
                             String urlEndPage, long tripId) {
    }

    @Override
    public void showEndPage(NavEndData endPage) {
        navFullView.showEndPage(endPage);
        navFullView.resetBottomBar();
    }

    @Override
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return navFullView.getRoadConditionHolder();
    }

    @Override
    public void setOverviewMode(boolean isOverview) {
    }

    @Override
    public void updateDistance(int color, int distance, int level) {
        navFullView.updateDistance(color, distance);
    }

    @Override
    public void clearRouteOverlay() {
        refreshFullView();
        navFullView.setSpeedLimitVisible(true, -1);
    }

    public final void clearNavCards() {
        navFullView.clearNavCards();
    }

    /**
     * Records isShow before the animation check, so a show request without animation keeps the
     * card hidden now but marked visible. A later refreshFullView, or setPanelVisibility with
     * cardVisible true, can bring it back. Example: (true, r, false) sets isAssistantVisible true
     * and calls setSpeedVisible(false, r).
     */
    @Override
    public void setSpeedVisible(boolean isShow, int reason, boolean isAnimation) {
        isAssistantVisible = isShow;
        if (isShow && isAnimation) {
            navFullView.setSpeedVisible(true, reason);
        } else {
            navFullView.setSpeedVisible(false, reason);
        }
    }

    @Override
    public void resetPanel() {
        clearNavCards();
    }

    @Override
    public View wrapViewInContainer(View view) {
        return navFullView.wrapViewInContainer(view);
    }

    @Override
    public void showArrivalInfo(boolean isShow, String lightIconUrl, String lightIconMd5) {
        navFullView.showArrivalInfo(isShow, lightIconUrl, lightIconMd5);
    }

    @Override
    public void setIconBitmaps(Bitmap carBitmap, Bitmap carOverviewBitmap) {
        navFullView.setIconBitmaps(carBitmap, carOverviewBitmap);
    }

    @Override
    public void setRouteVisible(boolean isVisible) {
        navFullView.setRouteVisible(isVisible);
    }

    @Override
    public void hideTipView() {
        navFullView.getRoadConditionHolder().hideView();
    }

    @Override
    public void showParkingTip(String tip, boolean isMuted) {
        navFullView.showParkingTip(tip, isMuted);
    }

    /**
     * After the hide animation ends, the big view's visibility picks the next step. If the big
     * view is hidden, showTrafficBar rebuilds the cards and shows the speed limit. If it is shown,
     * only the camera switch is turned on, still subject to enableDynamicView.
     */
    @Override
    public void hideSpeedPanel() {
        navFullView.hideSpeedPanel(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                final boolean bigviewVisible = getFullView(DiDiNavigationDefaultView.this)
                        .getBigViewVisible();
                MR2Log.d(TAG, "changeBigVoiceToNormal bigviewVisible=" + bigviewVisible);
                if (!bigviewVisible) {
                    showTrafficBar();
                } else {
                    setCameraSwitch(true);
                }
            }
        });
    }

    @Override
    public void addOverlayView(View view) {
        navFullView.addOverlayView(view);
    }

    /**
     * With enable false, the speed card and traffic bar are hidden without touching their flags.
     * With enable and isSpeedVisible both true, both are restored from the flags. With enable true
     * and isSpeedVisible false, they are left as they are. The widget's enabled state is set in
     * every case.
     */
    @Override
    public void setBottomViewsState(boolean enable, boolean isSpeedVisible) {
        if (!enable) {
            navFullView.setSpeedVisible(false, -1);
            navFullView.setTrafficBarVisible(false, -1);
        } else if (isSpeedVisible) {
            navFullView.setSpeedVisible(isAssistantVisible, -1);
            navFullView.setTrafficBarVisible(isRightCardVisible, -1);
        }
        navFullView.setBottomViewsEnabled(enable);
    }

    @Override
    public boolean isTopBarShowing() {
        return navFullView.isTopBarShowing();
    }

    @Override
    public void clearNaviInfo() {
        if (navFullView != null) {
            navFullView.clearNaviInfo();
        }
    }

    /**
     * Same pattern as setSpeedVisible, applied to isRightCardVisible and the traffic bar.
     */
    @Override
    public void updateTrafficBar(boolean isShow, int reason, boolean isAnimation) {
        isRightCardVisible = isShow;
        if (isShow && isAnimation) {
            navFullView.setTrafficBarVisible(true, reason);
        } else {
            navFullView.setTrafficBarVisible(false, reason);
        }
    }

    @Override
    public void setCarLockEnabled(boolean enabled) {
        navFullView.setCarLockEnabled(enabled);
    }

    /**
     * With enableSpeedInfo off, speed info is cleared with null instead of refreshed;
     * updateSpeedInfo applies the same gate and ignores its arguments then.
     */
    @Override
    public void refreshSpeedView() {
        if (!option.enableSpeedInfo) {
            navFullView.updateSpeedInfo(false, null);
            return;
        }
        navFullView.refreshSpeedInfo();
    }

    @Override
    public void hideCarIcon() {
        navFullView.getRoadConditionHolder().onShow();
    }

    /**
     * Shown as a toast through ToastHelper, not inside the widget.
     */
    @Override
    public void showTrafficText(String text) {
        ToastHelper.showSighToast(context, text);
    }

    @Override
    public void hideTrafficPanel() {
        refreshFullView();
    }

    /**
     * Records the request in isDynamicViewEnabled and passes 0 as the widget's third argument. As
     * with setSpeedVisible, a non-animated show hides the label now but keeps it marked for
     * restore.
     */
    @Override
    public void showRouteLabel(boolean isShow, String label, boolean isAnimation) {
        isDynamicViewEnabled = isShow;
        if (isShow && isAnimation) {
            navFullView.showRouteLabel(true, label, 0);
        } else {
            navFullView.showRouteLabel(false, label, 0);
        }
    }


    @Override
    public void updateBigViewProgress(BigViewProgressData progressData) {
        navFullView.updateBigViewProgress(progressData);
    }

    /**
     * Sets the highway icon from hasHighway and isLeft, then applies the night or day skin chosen
     * by isNight.
     */
    @Override
    public void setBigViewVisibility(boolean isNight, boolean hasHighway, boolean isLeft) {
        navFullView.setHighwayIconRes(UtilsFunction.getHighwayIconRes(hasHighway, isLeft));
        navFullView.applySkin(getSkinProvider(isNight));
    }

    /**
     * The callback rechecks the widget for null after the animation. It clears the route overlay,
     * which rebuilds the cards and shows the speed limit, only when neither the MJO layout nor the
     * dynamic view is visible. If either is visible, the cards are left alone.
     */
    @Override
    public void hideBigView() {
        navFullView.hideBigView(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                if (getFullView(DiDiNavigationDefaultView.this) == null) {
                    return;
                }
                final boolean isMJOVisible = getFullView(DiDiNavigationDefaultView.this).getNavMjoLayoutVisible();
                final boolean isDynamicViewShow = getFullView(DiDiNavigationDefaultView.this).getNavDynamicViewVisible();
                MR2Log.d(TAG, "changeBigToNormal End, isMJOVisible:" + isMJOVisible + ", isDynamicViewShow:" + isDynamicViewShow);
                if (!isMJOVisible && !isDynamicViewShow) {
                    clearRouteOverlay();
                }
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        if (navFullView != null) {
            return navFullView.isFullScreen();
        }
        return false;
    }

    @Override
    public void setSettingsVisible(boolean isShow) {
        navFullView.setSettingsVisible(isShow);
    }

    /**
     * Does nothing unless enableOverspeed is set; the widget receives 0 as its second argument.
     */
    @Override
    public void setLaneVisible(boolean isShow) {
        if (!option.enableOverspeed) {
            return;
        }
        navFullView.setLaneVisible(isShow, 0);
    }

    @Override
    public void setRoadNameVisible(boolean isShow) {
    }

    @Override
    public void showLaneAction(int type, NavigationLaneDescriptor laneDirectionDescriptor, String signs) {
        navFullView.showLaneAction(type, laneDirectionDescriptor, signs);
    }

    @Override
    public void updateSpeedInfo(boolean enabled, NavSpeedInfo speedInfo) {
        if (!option.enableSpeedInfo) {
            navFullView.updateSpeedInfo(false, null);
            return;
        }
        navFullView.updateSpeedInfo(enabled, speedInfo);
    }

    /**
     * Maps isDetail to mode 1 or 2 and reapplies the skin only when the mode changes, passing
     * isDetail as the night flag. Example: from skinMode -1, setCompassState(true) applies the
     * night skin and stores 1. A second true call does nothing, and false then applies the day
     * skin and stores 2.
     */
    @Override
    public void setCompassState(boolean isDetail) {
        int mode = isDetail ? 1 : 2;
        if (skinMode != mode) {
            navFullView.applySkin(getSkinProvider(isDetail));
            skinMode = mode;
        }
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean isShow) {
        navFullView.audioPermissionForbiddenInCallState(isShow);
    }

    /**
     * Forwards every argument and appends the base-class presenter as the last one.
     */
    @Override
    public void showRoadYaw(ViewGroup root, CachedNavigationData.RoadYawData data, boolean hasRoute,
                            int color, String endRemainTime, String endRemainDis, String urlEndPage,
                            long tripId) {
        navFullView.showRoadYaw(root, data, hasRoute, color, endRemainTime, endRemainDis, urlEndPage,
                tripId, presenter);
    }

    @Override
    public void audioPermissionForbiden(boolean isShow) {
        navFullView.audioPermissionForbiden(isShow);
    }

    @Override
    public void showPlanName(String name) {
    }

    @Override
    public void showLaneNote(String distance, int action) {
    }

    /**
     * The base-class presenter is inserted after bottomMap. tripId is not forwarded to the widget.
     */
    @Override
    public void initRouteView(ViewGroup fragmentContainer, long routeId, String routeAnimationUrl,
                              int topMap, int bottomMap, boolean isScrollToTraffic,
                              int statusHeight, boolean fromNav, boolean isEnableWrapRouteFun,
                              long tripId, DynamicRouteListener.TextParam text) {
        navFullView.initRouteView(fragmentContainer, routeId, routeAnimationUrl, topMap, bottomMap,
                presenter, isScrollToTraffic, statusHeight, fromNav, isEnableWrapRouteFun,
                text);
    }

    @Override
    public void showRouteError() {
        navFullView.showRouteError();
    }

    @Override
    public void setBottomBarEnabled(boolean enabled) {
        if (navFullView != null) {
            navFullView.setBottomBarEnabled(enabled);
        }
    }

    @Override
    public void setZoomButtons(boolean enabled, int reason) {
        navFullView.setZoomButtons(enabled, reason);
    }

    @Override
    public void hideZoomButtons() {
        navFullView.hideZoomButtons();
    }

    @Override
    public void hideBanner() {
        if (navFullView != null) {
            navFullView.hideBanner();
        }
    }

    /**
     * Clears the cards instead of rebuilding them, then shows the speed limit with 1 as the second
     * argument.
     */
    @Override
    public void showBanner() {
        clearNavCards();
        navFullView.setSpeedLimitVisible(true, 1);
    }

    /**
     * Does nothing unless enableDynamicView is set. hideRouteInfo calls the widget directly, so it
     * turns the switch off even when this gate is closed.
     */
    @Override
    public void setCameraSwitch(boolean enabled) {
        if (!option.enableDynamicView) {
            return;
        }
        navFullView.setCameraSwitch(enabled, 0);
    }

    @Override
    public void showTrafficCause(TrafficCauseInfo cause) {
        if (navFullView != null) {
            navFullView.showTrafficCause(cause);
        }
    }

    @Override
    public void showSpeedLimit(boolean isShow, int speed) {
        navFullView.setSpeedLimitVisible(isShow, speed);
    }

    @Override
    public void hideSpeedLimit() {
        navFullView.hideSpeedLimit();
    }

    @Override
    public boolean isRouteExpanded() {
        if (navFullView != null) {
            return navFullView.isRouteExpanded();
        }
        return false;
    }

    @Override
    public String getCurrentRoadName() {
        return navFullView.getFormatETAText();
    }

    @Override
    public boolean isDetailMode() {
        return false;
    }

    public boolean isNavMjoShowing() {
        return navFullView.isNavMjoShowing();
    }

    @Override
    public String getDistanceText() {
        return navFullView.getETAText();
    }

    @Override
    public View getBottomView() {
        return navFullView;
    }

    @Override
    public void hideRouteInfo() {
        clearNavCards();
        navFullView.setSpeedLimitVisible(false, -1);
        navFullView.setCameraSwitch(false, -1);
    }

    @Override
    public void hideLoading() {
        if (navFullView != null) {
            navFullView.hideLoading();
        }
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void setPanelMode(int mode) {
    }

    @Override
    public String getTimeText() {
        return navFullView.getEDAText();
    }

    /**
     * Returns the shared default provider of the night or day skin. Callers pass different flags
     * as isNight: enableRouteCard, isDetail and isNight.
     */
    public final SkinProvider getSkinProvider(boolean isNight) {
        return isNight ? NightSkinProvider.getDefault() : DaySkinProvider.getDefault();
    }

    @Override
    public void setTopBarVisible(boolean isVisible) {
        navFullView.setIsAllowVoiceAssist(isVisible);
    }

    @Override
    public void setCarIconVisible(boolean isVisible) {
        if (navFullView != null) {
            navFullView.setIsAllowNaviOverspeedAnim(isVisible);
        }
    }

    /**
     * Rebuilds the cards only when a presenter is set and its view mode is not FULL_2D; with no
     * presenter the rebuild is skipped. The speed limit is shown and the camera switch requested
     * in every case.
     */
    @Override
    public void showTrafficBar() {
        if (presenter != null && presenter.getViewMode() != NavigationAdapter.ViewMode.FULL_2D) {
            refreshFullView();
        }
        navFullView.setSpeedLimitVisible(true, -1);
        setCameraSwitch(true);
    }

    @Override
    public void hideCompass() {
    }

    @Override
    public void hideEta() {
        clearNavCards();
        navFullView.setSpeedLimitVisible(false, -1);
    }

    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        navFullView.setNavigationClickListener(listener);
    }

    @Override
    public void hideTopBar() {
    }

    @Override
    public void hideTrafficBar() {
    }

    /**
     * Passes a null callback, so hiding the big view here runs none of the follow-up that
     * hideBigView runs.
     */
    @Override
    public void showEta() {
        navFullView.hideBigView(null);
    }

    @Override
    public void updateBigView(BigViewData data) {
        navFullView.updateBigView(data);
    }

    @Override
    public void onMapReady() {
    }

    /**
     * When hiding the panel, returns early if the presenter reports a valid route id or a selected
     * route, both checked with "operation-false". Showing the panel hides the tip view and uses
     * speed limit 2; hiding it calls hideCarIcon and uses 1. Lanes are then requested through the
     * enableOverspeed gate. Each card returns only when cardVisible and its own flag are both
     * true; the route label follows isDynamicViewEnabled alone.
     */
    @Override
    public void setPanelVisibility(boolean isPanelShowing, boolean cardVisible) {
        if (!isPanelShowing) {
            if (presenter.isRouteIdValid("operation-false")) return;
            if (presenter.isRouteSelected("operation-false")) return;
        }

        if (isPanelShowing) {
            hideTipView();
            showSpeedLimit(true, 2);
        } else {
            hideCarIcon();
            showSpeedLimit(true, 1);
        }
        setLaneVisible(true);

        if (isAssistantVisible && cardVisible) {
            navFullView.setSpeedVisible(true, -1);
        }

        if (isRightCardVisible && cardVisible) {
            navFullView.setTrafficBarVisible(true, -1);
        }
        if (isDynamicViewEnabled) {
            navFullView.showRouteLabel(true, "", -1);
        }
    }

    @Override
    public void showOverview() {
    }

    @Override
    public void hideOverview() {
    }

    @Override
    public void showEtaText(String eta, String etaText) {
        refreshFullView();
        navFullView.setSpeedLimitVisible(true, -1);
        navFullView.showEtaText(eta, etaText);
    }

    /**
     * A value of 0 shows the normal card for the first time. Any other value, negative included,
     * goes to the error view. Example: 0 calls firstShowNavNormalCardView, while 35 calls
     * showNavErrorView(35).
     */
    @Override
    public void setProgressPercent(int progressPercent) {
        MR2Log.d(TAG, "showNavNormalCardView navStatus " + progressPercent);
        if (progressPercent == 0) {
            MR2Log.d(TAG, "showNavNormalCardView firstShowNavNormalCardView");
            navFullView.firstShowNavNormalCardView();
        } else {
            MR2Log.d(TAG, "showNavNormalCardView showNavErrorView ");
            navFullView.showNavErrorView(progressPercent);
        }
    }

    @Override
    public int getCurrentMode() {
        return 0;
    }

    @Override
    public void showVoicePrompt(boolean success, String result,
                                SimpleDidiVoiceListener listener, boolean showClose,
                                IHintSoundPlayDone hintSoundPlayDone, WakeScene fromWhere,
                                boolean needCallback) {
        navFullView.showVoicePrompt(success, result, listener, showClose, hintSoundPlayDone);
    }

    @Override
    public int getLaneCount() {
        return -1;
    }

    @Override
    public int getSpeedLimit() {
        return navFullView.getBigmodeTopMargin();
    }

    @Override
    public void hideDetail() {
    }

    @Override
    public void setPanelAlpha(int alpha) {
    }

    @Override
    public void setTrafficVisible(boolean isVisible) {
    }

    @Override
    public void showMessage(boolean isSpeakMode, int navError, String infoTitle) {
    }

    @Override
    public void updateHighwayFacilities(ArrayList<NavHighwayFacility> highwayFacility) {
    }

    @Override
    public void showHighwayFacilities(ArrayList<NavHighwayFacility> highwayFacilities) {
    }

    /**
     * With true, the MJO layout is shown and lanes, speed card, traffic bar, route label and speed
     * limit are hidden, without touching the flags. With false, the MJO layout is hidden, the
     * speed limit shown, and the rest restored under refreshFullView's gates. Lanes need
     * enableOverspeed, each card needs its flag, and the label needs both isDynamicViewEnabled and
     * enableTrafficCard. Both branches call onShow on the road-condition holder.
     */
    @Override
    public void setSpeedPanelVisible(boolean visible) {
        if (visible) {
            navFullView.setNavMjoLayoutVisible(true);
            navFullView.getRoadConditionHolder().onShow();
            navFullView.setLaneVisible(false,-1);
            navFullView.setSpeedVisible(false,-1);
            navFullView.setTrafficBarVisible(false,-1);
            navFullView.showRouteLabel(false,"",-1);
            navFullView.setSpeedLimitVisible(false,-1);
        } else {
            navFullView.setNavMjoLayoutVisible(false);
            navFullView.getRoadConditionHolder().onShow();
            navFullView.setSpeedLimitVisible(true, -1);
            if (option.enableOverspeed) {
                navFullView.setLaneVisible(true,-1);
            }
            if (isAssistantVisible) {
                navFullView.setSpeedVisible(true,-1);
            }
            if (isRightCardVisible) {
                navFullView.setTrafficBarVisible(true,-1);
            }
            if (isDynamicViewEnabled && option.enableTrafficCard) {
                navFullView.showRouteLabel(true,"",-1);
            }
        }
    }

    @Override
    public void setRoadNameText(String text) {
        navFullView.setRoadNameText(text);
    }

    @Override
    public void onCarPositionChange(int xScreen, int yScreen, float carToPointBearing) {
        navFullView.onCarPositionChange(xScreen, yScreen, carToPointBearing);
    }

    @Override
    public void onDestroy() {
        navFullView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return navFullView.onKeyDown(keyCode, event);
    }

    /**
     * Combines the flags and options in one call: enableOverspeed, the speed-card flag, the
     * traffic-bar flag, and the route-label flag only when enableTrafficCard is also set. Example:
     * isDynamicViewEnabled true with enableTrafficCard false passes false for the label.
     */
    public final void refreshFullView() {
        navFullView.refreshCards(option.enableOverspeed, isAssistantVisible, isRightCardVisible, isDynamicViewEnabled && option.enableTrafficCard);
    }
}
