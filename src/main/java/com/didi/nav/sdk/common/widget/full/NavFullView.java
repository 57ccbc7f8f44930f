package com.didi.nav.sdk.common.widget.full;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationDefaultView;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.IMapRoadConditionsView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsDataHandler;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.SkinDispatcher;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The full navigation view: the road and its highway sign (a tap on them is the navigation
 * click), the crossing picture with its progress, the junction (MJO) area, the lanes, the route
 * label and tips at the top; the speed limit, the current speed and a no-microphone sign at the
 * left; the traffic bar of the route at the right with the compass, voice assistant, view mode,
 * zoom and settings buttons; the remaining time and distance at the bottom; and over all of it the
 * voice prompt, the end page, errors and loading. Hidden cards keep their content, so a refresh
 * shows them again as they were.
 */
public class NavFullView extends FrameLayout {

    private static final long ANIMATION_MS = 300;

    private final View topBar;
    private final ImageView highwayIcon;
    private final TextView roadNameText;
    private final ImageView bigView;
    private final ProgressBar bigProgress;
    private final FrameLayout mjoLayout;
    private final TextView laneText;
    private final TextView routeLabel;
    private final TextView tipText;
    private final TextView speedLimitText;
    private final TextView speedText;
    private final ImageView audioForbiddenIcon;
    private final ImageView compassButton;
    private final ImageView voiceAssistButton;
    private final ImageView cameraSwitchButton;
    private final ImageView zoomButton;
    private final ImageView settingsButton;
    private final FrameLayout dynamicContainer;
    private final FrameLayout overlayContainer;
    private final ViewGroup bottomBar;
    private final TextView etaText;
    private final TextView edaText;
    private final TextView voicePrompt;
    private final ImageView endPage;
    private final TextView errorText;
    private final ProgressBar loading;
    private final RoadConditionsBar roadConditionsBar;
    private final MapRoadConditionsHolder roadConditionsHolder;
    private final NavAnimationHelper animationHelper = new NavAnimationHelper();

    private DiDiNavigationDefaultView.Option option;
    private DiDiNavigationContract.INavigationPresenter presenter;
    private DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    private LogoAndScalePresenter logoAndScalePresenter;
    private NavSpeedInfo speedInfo;
    private boolean speedInfoEnabled;
    private boolean allowOverspeedAnim = true;
    private boolean carLockEnabled = true;
    private boolean routeExpanded;
    private boolean inCallForbidden;
    private boolean audioForbidden;
    private IHintSoundPlayDone hintSoundPlayDone;
    private ObjectAnimator bigViewAnimator;
    private ObjectAnimator speedAnimator;

    public NavFullView(Context context, AttributeSet attrs, int defStyleAttr, SkinProvider skin,
                       float scaleFactor, boolean showRoadCondition) {
        super(context, attrs, defStyleAttr < 0 ? 0 : defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.nav_full_view, this, true);
        topBar = findViewById(R.id.nav_full_top_bar);
        highwayIcon = findViewById(R.id.nav_full_highway_icon);
        roadNameText = findViewById(R.id.nav_full_road_name);
        bigView = findViewById(R.id.nav_full_big_view);
        bigProgress = findViewById(R.id.nav_full_big_progress);
        mjoLayout = findViewById(R.id.nav_full_mjo);
        laneText = findViewById(R.id.nav_full_lane);
        routeLabel = findViewById(R.id.nav_full_route_label);
        tipText = findViewById(R.id.nav_full_tip);
        speedLimitText = findViewById(R.id.nav_full_speed_limit);
        speedText = findViewById(R.id.nav_full_speed);
        audioForbiddenIcon = findViewById(R.id.nav_full_audio_forbidden);
        compassButton = findViewById(R.id.nav_full_compass);
        voiceAssistButton = findViewById(R.id.nav_full_voice_assist);
        cameraSwitchButton = findViewById(R.id.nav_full_camera_switch);
        zoomButton = findViewById(R.id.nav_full_zoom);
        settingsButton = findViewById(R.id.nav_full_settings);
        dynamicContainer = findViewById(R.id.nav_full_dynamic);
        overlayContainer = findViewById(R.id.nav_full_overlay);
        bottomBar = findViewById(R.id.nav_full_bottom_bar);
        etaText = findViewById(R.id.nav_full_eta);
        edaText = findViewById(R.id.nav_full_eda);
        voicePrompt = findViewById(R.id.nav_full_voice_prompt);
        endPage = findViewById(R.id.nav_full_end_page);
        errorText = findViewById(R.id.nav_full_error);
        loading = findViewById(R.id.nav_full_loading);

        roadConditionsBar = new RoadConditionsBar(context);
        FrameLayout trafficContainer = findViewById(R.id.nav_full_traffic_container);
        trafficContainer.addView(roadConditionsBar);
        // Without road conditions the bar is never attached to a holder's data, it stays hidden.
        trafficContainer.setVisibility(showRoadCondition ? VISIBLE : GONE);
        roadConditionsHolder = new MapRoadConditionsHolder(roadConditionsBar);

        // The road name is drawn larger with the map's zoom factor (24sp at the default 1.6).
        roadNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scaleFactor);
        topBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationClickListener != null) {
                    navigationClickListener.onNavigationClick();
                }
            }
        });
        routeLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationClickListener != null) {
                    navigationClickListener.onNavTypeClick(0);
                }
            }
        });
        voicePrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVoicePrompt();
            }
        });
        applySkin(skin);
    }

    public void setOption(DiDiNavigationDefaultView.Option option) {
        this.option = option;
    }

    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        this.presenter = presenter;
        roadConditionsHolder.setNavigationPresenter(presenter);
    }

    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        navigationClickListener = listener;
    }

    /** Moves the map's scale and logo above the bottom bar while it shows, down when it hides. */
    public void setLogoAndScalePresenter(LogoAndScalePresenter presenter) {
        logoAndScalePresenter = presenter;
    }

    /**
     * Dresses the view in the skin (day or night): the cards' and bars' backgrounds, the buttons'
     * backgrounds and icons and the texts' colours; the views of the tree that take a skin get it too.
     */
    public void applySkin(SkinProvider skin) {
        if (skin == null) {
            return;
        }
        SkinDispatcher.dispatch(this, skin);
        skinBackground(skin, SkinProvider.NAV_BIG_CARD_BG_ICON, topBar);
        skinBackground(skin, SkinProvider.NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG, bottomBar);
        skinBackground(skin, SkinProvider.NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG, voicePrompt);
        for (View card : new View[]{mjoLayout, laneText, routeLabel, tipText, errorText}) {
            skinBackground(skin, SkinProvider.NAV_CARD_BG_ICON, card);
        }
        for (View button : new View[]{compassButton, voiceAssistButton, cameraSwitchButton, zoomButton, settingsButton}) {
            skinBackground(skin, SkinProvider.BTN_WIDGET_BG, button);
        }
        skinIcon(skin, SkinProvider.BTN_QUICK_SETTING_ICON, settingsButton);
        skinIcon(skin, SkinProvider.BTN_DIVOICE_ICON, voiceAssistButton);
        skinIcon(skin, SkinProvider.BTN_MODE_NORMAL_ICON, cameraSwitchButton);
        skinTextColor(skin, SkinProvider.NAV_NORMAL_INFO_TEXT_COLOR, roadNameText);
        skinTextColor(skin, SkinProvider.ETA_EDA_NUMBER_TEXT_COLOR, etaText);
        skinTextColor(skin, SkinProvider.ETA_EDA_TEXT_COLOR, edaText);
    }

    private static void skinBackground(SkinProvider skin, String key, View view) {
        int resId = skin.getIntOrDefault(key, 0);
        if (resId != 0) {
            view.setBackgroundResource(resId);
        }
    }

    private static void skinIcon(SkinProvider skin, String key, ImageView view) {
        int resId = skin.getIntOrDefault(key, 0);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    private void skinTextColor(SkinProvider skin, String key, TextView view) {
        int resId = skin.getIntOrDefault(key, 0);
        if (resId != 0) {
            view.setTextColor(getResources().getColor(resId, null));
        }
    }

    public MapRoadConditionsHolder getRoadConditionHolder() {
        return roadConditionsHolder;
    }

    // ---- top: next turn, crossing picture, junction, lanes, route label, tips ----

    /** The remaining time (minutes) and distance (meters) at the bottom, as the navigation counts them down. */
    public void updateDistance(int minutes, int meters) {
        etaText.setText(UtilsFunction.formatDuration(minutes) + UtilsFunction.getTimeUnit(minutes));
        edaText.setText(UtilsFunction.formatDistance(meters) + UtilsFunction.formatDistanceUnit(meters));
        bottomBar.setVisibility(VISIBLE);
    }

    public void setRoadNameText(String text) {
        roadNameText.setText(text);
    }

    public void setHighwayIconRes(int resId) {
        if (resId == 0) {
            highwayIcon.setVisibility(GONE);
            return;
        }
        highwayIcon.setImageResource(resId);
        highwayIcon.setVisibility(VISIBLE);
    }

    public boolean isTopBarShowing() {
        return topBar.getVisibility() == VISIBLE;
    }

    /** The first guidance shows the top and bottom bars and clears an earlier error. */
    public void firstShowNavNormalCardView() {
        errorText.setVisibility(GONE);
        loading.setVisibility(GONE);
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    /**
     * Shows the navigation's error for a route that failed: status 1 (failed, retries spent, no
     * start or end), 3 (a final server refusal) or 4 (start and end too close). Status 2 is the
     * route still being asked for (just sent, or a retryable answer), so it shows nothing.
     */
    public void showNavErrorView(int code) {
        if (code != 1 && code != 3 && code != 4) {
            return;
        }
        errorText.setText(getResources().getString(R.string.nav_full_nav_error, code));
        errorText.setVisibility(VISIBLE);
    }

    public void showRouteError() {
        loading.setVisibility(GONE);
        errorText.setText(R.string.nav_full_route_error);
        errorText.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    public void hideBanner() {
        topBar.setVisibility(GONE);
    }

    /** Shows the crossing picture; the traffic bar steps aside while it shows. */
    public void updateBigView(BigViewData data) {
        if (data == null || data.getDrawable() == null) {
            return;
        }
        if (bigViewAnimator != null) {
            animationHelper.cancelAnimator(bigViewAnimator);
        }
        bigView.setImageDrawable(data.getDrawable());
        bigView.setAlpha(1f);
        bigView.setVisibility(VISIBLE);
        bigProgress.setProgress(0);
        bigProgress.setVisibility(VISIBLE);
        roadConditionsHolder.setShowBigMode(true);
    }

    public void updateBigViewProgress(BigViewProgressData data) {
        if (data != null) {
            bigProgress.setProgress(Math.round(data.progress * 100));
        }
    }

    /** Fades the crossing picture out; the callback, if any, hears the end of the fade. */
    public void hideBigView(final NavAnimationHelper.AnimationEndCallback callback) {
        bigProgress.setVisibility(GONE);
        if (bigView.getVisibility() != VISIBLE) {
            if (callback != null) {
                callback.onAnimationEnd();
            }
            return;
        }
        bigViewAnimator = fadeOut(bigView, new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                roadConditionsHolder.setShowBigMode(false);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
    }

    public boolean getBigViewVisible() {
        return bigView.getVisibility() == VISIBLE;
    }

    /** The top margin the map keeps free: the crossing picture's bottom while it shows, else the top bar's. */
    public int getBigmodeTopMargin() {
        if (getBigViewVisible()) {
            return bigView.getBottom();
        }
        return isTopBarShowing() ? topBar.getBottom() : 0;
    }

    public void setNavMjoLayoutVisible(boolean visible) {
        mjoLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getNavMjoLayoutVisible() {
        return mjoLayout.getVisibility() == VISIBLE;
    }

    public boolean isNavMjoShowing() {
        return getNavMjoLayoutVisible();
    }

    /** The lane picture's text: the lanes' flags; no lanes clear it. */
    public void showLaneAction(int type, NavigationLaneDescriptor lane, String signs) {
        String text = lane != null ? lane.lane : null;
        laneText.setText(text);
        laneText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLaneVisible(boolean visible, int reason) {
        laneText.setVisibility(visible && !TextUtils.isEmpty(laneText.getText()) ? VISIBLE : GONE);
    }

    /** An empty label keeps the last one. */
    public void showRouteLabel(boolean visible, String label, int reason) {
        if (!TextUtils.isEmpty(label)) {
            routeLabel.setText(label);
        }
        routeLabel.setVisibility(visible && !TextUtils.isEmpty(routeLabel.getText()) ? VISIBLE : GONE);
    }

    public void showParkingTip(String tip, boolean isMuted) {
        showTip(tip);
    }

    /** The traffic cause card shows while the cause says so. */
    public void showTrafficCause(TrafficCauseInfo cause) {
        if (cause == null || !cause.isShow()) {
            tipText.setVisibility(GONE);
            return;
        }
        tipText.setTag(cause.getMessageId());
        tipText.setVisibility(VISIBLE);
    }

    /**
     * The way to the destination: the text the navigation gives with the distance left; within
     * the last metres (passing) the tip is marked selected.
     */
    public void showArrivalInfo(boolean passing, String distanceText, String copyText) {
        showTip(((copyText == null ? "" : copyText) + " " + (distanceText == null ? "" : distanceText)).trim());
        tipText.setSelected(passing);
    }

    /** A turn off the road: the remaining time and distance, the time in the given colour. */
    public void showRoadYaw(ViewGroup root, CachedNavigationData.RoadYawData data, boolean hasRoute,
                            int color, String endRemainTime, String endRemainDis, String urlEndPage,
                            long tripId, DiDiNavigationContract.INavigationPresenter presenter) {
        if (root != null && getParent() == null) {
            root.addView(this);
        }
        etaText.setTextColor(color);
        etaText.setText(endRemainTime);
        edaText.setText(endRemainDis);
        if (data != null) {
            compassButton.setRotation(data.isClockwise ? data.yawAngle : -data.yawAngle);
        }
        bottomBar.setVisibility(VISIBLE);
    }

    // ---- left: speed limit, speed, microphone ----

    /**
     * Shows or hides the speed limit sign. The number is not the caller's: the second argument
     * only tells why (1 hiding the panel, 2 showing it, -1 a refresh), as the default view passes it.
     */
    public void setSpeedLimitVisible(boolean visible, int reason) {
        speedLimitText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideSpeedLimit() {
        speedLimitText.setVisibility(GONE);
    }

    public void setSpeedVisible(boolean visible, int reason) {
        if (speedAnimator != null) {
            animationHelper.cancelAnimator(speedAnimator);
        }
        speedText.setAlpha(1f);
        speedText.setVisibility(visible && speedInfoEnabled ? VISIBLE : GONE);
    }

    /** The current speed; over the limit it turns red, and blinks when that is allowed. */
    public void updateSpeedInfo(boolean enabled, NavSpeedInfo info) {
        speedInfoEnabled = enabled && info != null;
        speedInfo = info;
        if (!speedInfoEnabled) {
            speedText.setVisibility(GONE);
            return;
        }
        refreshSpeedInfo();
    }

    public void refreshSpeedInfo() {
        if (!speedInfoEnabled || speedInfo == null) {
            return;
        }
        speedText.setText(String.valueOf(speedInfo.getGpsSpeed()));
        boolean overspeed = speedInfo.getSpeedIconKind() != 0;
        speedText.setSelected(overspeed);
        if (overspeed && allowOverspeedAnim) {
            ObjectAnimator.ofFloat(speedText, "alpha", 1f, 0.3f, 1f).setDuration(ANIMATION_MS * 2).start();
        }
    }

    public void setIsAllowNaviOverspeedAnim(boolean allow) {
        allowOverspeedAnim = allow;
    }

    /** Fades the speed card out; the callback hears the end of the fade. */
    public void hideSpeedPanel(final NavAnimationHelper.AnimationEndCallback callback) {
        if (speedText.getVisibility() != VISIBLE) {
            if (callback != null) {
                callback.onAnimationEnd();
            }
            return;
        }
        speedAnimator = fadeOut(speedText, callback);
    }

    public void audioPermissionForbiden(boolean forbidden) {
        audioForbidden = forbidden;
        audioForbiddenIcon.setVisibility(audioForbidden || inCallForbidden ? VISIBLE : GONE);
    }

    public void audioPermissionForbiddenInCallState(boolean forbidden) {
        inCallForbidden = forbidden;
        audioForbiddenIcon.setVisibility(audioForbidden || inCallForbidden ? VISIBLE : GONE);
    }

    // ---- right: traffic bar and buttons ----

    public void setTrafficBarVisible(boolean visible, int reason) {
        if (visible) {
            roadConditionsHolder.onShow();
        } else {
            roadConditionsHolder.hideView();
        }
    }

    public void setCompassVisible(boolean visible) {
        compassButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The car's heading towards the point it is led to turns the compass. */
    public void onCarPositionChange(int xScreen, int yScreen, float carToPointBearing) {
        compassButton.setRotation(carToPointBearing);
    }

    /** The car's icon is shown on the compass, the overview's on the zoom button. */
    public void setIconBitmaps(Bitmap carBitmap, Bitmap carOverviewBitmap) {
        if (carBitmap != null) {
            compassButton.setImageBitmap(carBitmap);
        }
        if (carOverviewBitmap != null) {
            zoomButton.setImageBitmap(carOverviewBitmap);
        }
    }

    public void setIsAllowVoiceAssist(boolean allow) {
        voiceAssistButton.setVisibility(allow ? VISIBLE : GONE);
    }

    public void setCameraSwitch(boolean enabled, int reason) {
        cameraSwitchButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** The zoom button brings the map back to the car; it shows while the map is not locked to it. */
    public void setZoomButtons(boolean enabled, int reason) {
        zoomButton.setVisibility(enabled && !carLockEnabled ? VISIBLE : GONE);
    }

    public void hideZoomButtons() {
        zoomButton.setVisibility(GONE);
    }

    public void setCarLockEnabled(boolean enabled) {
        carLockEnabled = enabled;
        if (enabled) {
            zoomButton.setVisibility(GONE);
        }
    }

    public void setSettingsVisible(boolean visible) {
        settingsButton.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---- bottom: remaining time and distance ----

    public void showEtaText(String eta, String eda) {
        etaText.setText(eta);
        edaText.setText(eda);
        bottomBar.setVisibility(VISIBLE);
    }

    public String getETAText() {
        return etaText.getText().toString();
    }

    public String getEDAText() {
        return edaText.getText().toString();
    }

    /** The remaining time and distance on one line. */
    public String getFormatETAText() {
        return (getETAText() + " " + getEDAText()).trim();
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(GONE);
        if (logoAndScalePresenter != null) {
            logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_COMPACT, "hideBottomBar");
        }
    }

    public void resetBottomBar() {
        bottomBar.setVisibility(VISIBLE);
        setBottomBarEnabled(true);
        if (logoAndScalePresenter != null) {
            logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_DEFAULT, "resetBottomBar");
        }
    }

    public void setBottomBarEnabled(boolean enabled) {
        bottomBar.setEnabled(enabled);
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.getChildAt(i).setEnabled(enabled);
        }
    }

    /** The buttons at the side and the bottom bar take taps only while enabled. */
    public void setBottomViewsEnabled(boolean enabled) {
        setBottomBarEnabled(enabled);
        compassButton.setEnabled(enabled);
        voiceAssistButton.setEnabled(enabled);
        cameraSwitchButton.setEnabled(enabled);
        zoomButton.setEnabled(enabled);
        settingsButton.setEnabled(enabled);
    }

    // ---- cards and layers ----

    /** Hides the cards; they keep their content for a later refresh. */
    public void clearNavCards() {
        laneText.setVisibility(GONE);
        speedText.setVisibility(GONE);
        routeLabel.setVisibility(GONE);
        roadConditionsHolder.hideView();
    }

    /** Shows each card that is asked for and has something to show, hides the others. */
    public void refreshCards(boolean lane, boolean speed, boolean traffic, boolean label) {
        setLaneVisible(lane, -1);
        setSpeedVisible(speed, -1);
        setTrafficBarVisible(traffic, -1);
        showRouteLabel(label, "", -1);
    }

    /** Empties the guidance texts and hides what shows them. */
    public void clearNaviInfo() {
        roadNameText.setText("");
        etaText.setText("");
        edaText.setText("");
        laneText.setText("");
        routeLabel.setText("");
        clearNavCards();
        speedLimitText.setVisibility(GONE);
        topBar.setVisibility(GONE);
    }

    public void showEndPage(NavEndData endData) {
        if (endData != null && endData.getDrawable() != null) {
            endPage.setImageDrawable(endData.getDrawable());
        }
        endPage.setVisibility(VISIBLE);
        hideBigView(null);
    }

    /** The end page and the crossing picture cover the map. */
    public boolean isFullScreen() {
        return endPage.getVisibility() == VISIBLE || getBigViewVisible();
    }

    public void addOverlayView(View view) {
        if (view == null || view.getParent() == overlayContainer) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        overlayContainer.addView(view);
    }

    /** A frame holding the view, which leaves its former parent. */
    public View wrapViewInContainer(View view) {
        FrameLayout container = new FrameLayout(getContext());
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return container;
    }

    /** Opens the route choice card over the map; its text is how much the other route saves. */
    public void initRouteView(ViewGroup fragmentContainer, long routeId, String routeAnimationUrl,
                              int topMap, int bottomMap,
                              DiDiNavigationContract.INavigationPresenter presenter,
                              boolean isScrollToTraffic, int statusHeight, boolean fromNav,
                              boolean isEnableWrapRouteFun, DynamicRouteListener.TextParam text) {
        if (fragmentContainer != null && getParent() == null) {
            fragmentContainer.addView(this);
        }
        dynamicContainer.setVisibility(VISIBLE);
        if (text != null && !TextUtils.isEmpty(text.diffEda)) {
            showRouteLabel(true, text.diffEda, -1);
        }
        routeExpanded = true;
    }

    public boolean getNavDynamicViewVisible() {
        return dynamicContainer.getVisibility() == VISIBLE;
    }

    public void setRouteVisible(boolean visible) {
        dynamicContainer.setVisibility(visible ? VISIBLE : GONE);
        routeExpanded = visible;
    }

    public boolean isRouteExpanded() {
        return routeExpanded;
    }

    /**
     * The voice assistant's answer; a tap on it (when it may be closed) or the back key closes it,
     * and the caller's hint is told it is done then.
     */
    public void showVoicePrompt(boolean success, String result, SimpleDidiVoiceListener listener,
                                boolean showClose, IHintSoundPlayDone hintSoundPlayDone) {
        this.hintSoundPlayDone = hintSoundPlayDone;
        voicePrompt.setText(result);
        voicePrompt.setSelected(success);
        voicePrompt.setClickable(showClose);
        voicePrompt.setVisibility(VISIBLE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && voicePrompt.getVisibility() == VISIBLE) {
            closeVoicePrompt();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (bigViewAnimator != null) {
            animationHelper.cancelAnimator(bigViewAnimator);
        }
        if (speedAnimator != null) {
            animationHelper.cancelAnimator(speedAnimator);
        }
        roadConditionsHolder.onDestroy();
        navigationClickListener = null;
        presenter = null;
        hintSoundPlayDone = null;
        overlayContainer.removeAllViews();
        dynamicContainer.removeAllViews();
    }

    private void closeVoicePrompt() {
        voicePrompt.setVisibility(GONE);
        if (hintSoundPlayDone != null) {
            IHintSoundPlayDone done = hintSoundPlayDone;
            hintSoundPlayDone = null;
            done.playDone();
        }
    }

    private void showTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    private ObjectAnimator fadeOut(final View view, final NavAnimationHelper.AnimationEndCallback callback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
        animationHelper.configureAnimator(animator, ANIMATION_MS, new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                view.setVisibility(GONE);
                view.setAlpha(1f);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * The route's traffic as a vertical bar: the driven share at the bottom in grey, then each
     * segment in its traffic colour (1 clear, 2 slow, 3 jammed, 4 blocked), drawn from the blocks
     * the holder works out.
     */
    static final class RoadConditionsBar extends View implements IMapRoadConditionsView {

        private static final int[] COLORS = {0xFFB0B0B0, 0xFF2BBE5C, 0xFFF5B400, 0xFFE8383D, 0xFF8E1F23};

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<MapRoadConditionsDataHandler.ColorBlock> blocks = new ArrayList<>();
        private boolean vehicleGray;

        RoadConditionsBar(Context context) {
            super(context);
            setVisibility(GONE);
        }

        @Override
        public void refresh() {
            invalidate();
        }

        @Override
        public void clearView() {
            blocks.clear();
            invalidate();
        }

        @Override
        public void setHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = height;
                setLayoutParams(params);
            }
        }

        @Override
        public void setColorBlocks(List<MapRoadConditionsDataHandler.ColorBlock> list) {
            blocks.clear();
            if (list != null) {
                blocks.addAll(list);
            }
            invalidate();
        }

        @Override
        public void setPercent(float percent) {
            invalidate();
        }

        @Override
        public void show() {
            setVisibility(VISIBLE);
        }

        @Override
        public void hide() {
            setVisibility(GONE);
        }

        @Override
        public Context getAppContext() {
            return getContext().getApplicationContext();
        }

        @Override
        public void setVehicleGray(boolean gray) {
            vehicleGray = gray;
            invalidate();
        }

        @Override
        public void destory() {
            blocks.clear();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            for (MapRoadConditionsDataHandler.ColorBlock block : blocks) {
                int index = block.colorIndex;
                paint.setColor(vehicleGray || index < 0 || index >= COLORS.length ? COLORS[0] : COLORS[index]);
                // Scales run from the bottom (0) to the top (1) of the bar.
                canvas.drawRect(0, height * (1 - block.topScale), getWidth(),
                        height * (1 - block.bottomScale), paint);
            }
        }
    }
}
