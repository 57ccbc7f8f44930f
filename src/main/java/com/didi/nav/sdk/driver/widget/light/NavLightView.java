package com.didi.nav.sdk.driver.widget.light;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;

/**
 * The light navigation panel of the trip pages: a top bar with a back button, the remaining time
 * and distance (a tap on them picks route 0), the speed limit and a settings button; the host's
 * views laid under it; a compass (a tap turns the presenter's compass mode on or off) and a zoom
 * button at the side and the host's bottom view. The
 * height the top area takes is handed to the top margin listener, so the map keeps the route out
 * from under it.
 */
public class NavLightView extends FrameLayout {

    public interface NavTopMarginChangeListener {
        void onTopMarginChanged(int margin);
    }

    private static final long TOP_BAR_ANIMATION_MS = 300;

    private final View topArea;
    private final View topBar;
    private final ImageView backButton;
    private final View routeButton;
    private final TextView etaText;
    private final TextView distanceText;
    private final TextView speedLimitText;
    private final ImageView settingsButton;
    private final ImageView compassButton;
    private final ImageView zoomButton;
    private final FrameLayout overlayContainer;
    private final FrameLayout bottomContainer;
    private final NavAnimationHelper animationHelper = new NavAnimationHelper();

    private DiDiNavigationContract.INavigationPresenter presenter;
    private NavAnimationHelper.AnimationEndCallback animationEndCallback;
    private NavTopMarginChangeListener topMarginChangeListener;
    private ObjectAnimator topBarAnimator;
    private String defaultEtaEda = "";
    private boolean needHideZoomBtn;
    private int topMargin = -1;

    public NavLightView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nav_light_view, this, true);
        topArea = findViewById(R.id.nav_light_top_area);
        topBar = findViewById(R.id.nav_light_top_bar);
        backButton = findViewById(R.id.nav_light_back);
        routeButton = findViewById(R.id.nav_light_route);
        etaText = findViewById(R.id.nav_light_eta);
        distanceText = findViewById(R.id.nav_light_distance);
        speedLimitText = findViewById(R.id.nav_light_speed_limit);
        settingsButton = findViewById(R.id.nav_light_settings);
        compassButton = findViewById(R.id.nav_light_compass);
        zoomButton = findViewById(R.id.nav_light_zoom);
        overlayContainer = findViewById(R.id.nav_light_overlay);
        bottomContainer = findViewById(R.id.nav_light_bottom);
        // The route click listener reads the index of the route tapped from the tag.
        routeButton.setTag(0);
        // A tap on the compass turns the map's compass mode on or off through the presenter.
        compassButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    v.setSelected(!v.isSelected());
                    presenter.setCompassEnabled(v.isSelected());
                }
            }
        });
        topArea.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                dispatchTopMargin();
            }
        });
    }

    /** With options that turn the widget off the panel stays hidden. */
    public void setLightOptions(LightNavigationView.Option options) {
        setVisibility(options == null || options.enabled ? VISIBLE : GONE);
    }

    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        this.presenter = presenter;
    }

    /** Told when the top bar has finished sliding in or out. */
    public void setAnimationEndCallback(NavAnimationHelper.AnimationEndCallback callback) {
        animationEndCallback = callback;
    }

    /** The listener hears the height at the next layout, not at once: the order views set it before their presenter. */
    public void setTopMarginChangeListener(NavTopMarginChangeListener listener) {
        topMarginChangeListener = listener;
        topMargin = -1;
    }

    /** Slides the top bar in or out; the margin listener hears the new height once it is laid out. */
    public void setTopBarVisible(boolean visible) {
        cancelTopBarAnimation();
        if (visible) {
            topBar.setVisibility(VISIBLE);
        }
        topBarAnimator = ObjectAnimator.ofFloat(topBar, "alpha", topBar.getAlpha(), visible ? 1f : 0f);
        animationHelper.configureAnimator(topBarAnimator, TOP_BAR_ANIMATION_MS,
                new NavAnimationHelper.AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        topBar.setVisibility(visible ? VISIBLE : GONE);
                        if (animationEndCallback != null) {
                            animationEndCallback.onAnimationEnd();
                        }
                    }
                });
        topBarAnimator.start();
    }

    /** The remaining time text; an empty one shows the default text. */
    public void setEtaText(String eta) {
        etaText.setText(TextUtils.isEmpty(eta) ? defaultEtaEda : eta);
    }

    /** The text shown while no remaining time is known. */
    public void setDefaultEtaEda(String text) {
        String oldDefault = defaultEtaEda;
        defaultEtaEda = text == null ? "" : text;
        if (TextUtils.isEmpty(etaText.getText()) || TextUtils.equals(etaText.getText(), oldDefault)) {
            etaText.setText(defaultEtaEda);
        }
    }

    /** The remaining distance (meters, shown in m or km) and time (minutes), as the navigation counts them down. */
    public void updateDistance(int minutes, int meters) {
        distanceText.setText(UtilsFunction.formatDistance(meters) + UtilsFunction.formatDistanceUnit(meters)
                + " " + UtilsFunction.formatDuration(minutes) + UtilsFunction.getTimeUnit(minutes));
    }

    /** Shows or hides the speed limit sign; the callers' number is a reason or a height, not shown. */
    public void showSpeedLimit(boolean visible, int value) {
        speedLimitText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSettingsVisible(boolean visible) {
        settingsButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCompassVisible(boolean visible) {
        compassButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Pages without pass points have nothing to zoom out to, so they hide the zoom button. */
    public void setNeedHideZoomBtn(boolean needHide) {
        needHideZoomBtn = needHide;
        zoomButton.setVisibility(needHide ? GONE : VISIBLE);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnZoomClickListener(OnClickListener listener) {
        zoomButton.setOnClickListener(listener);
    }

    public void setOnRouteClickListener(OnClickListener listener) {
        routeButton.setOnClickListener(listener);
    }

    /** Lays a host view under the top bar. */
    public void addOverlayView(View view) {
        addInto(overlayContainer, view);
    }

    public void removeOverlayView(View view) {
        if (view != null && view.getParent() == overlayContainer) {
            overlayContainer.removeView(view);
        }
    }

    /** Puts a host view at the bottom of the panel. */
    public void addBottomView(View view) {
        addInto(bottomContainer, view);
    }

    /** Empties the texts and the speed limit; the views the host laid in stay. */
    public void clearView() {
        etaText.setText(defaultEtaEda);
        distanceText.setText("");
        showSpeedLimit(false, 0);
    }

    /** Back to the state a new panel starts in: top bar shown, speed limit, settings and compass hidden. */
    public void resetState() {
        cancelTopBarAnimation();
        topBar.setAlpha(1f);
        topBar.setVisibility(VISIBLE);
        clearView();
        setSettingsVisible(false);
        setCompassVisible(false);
        setNeedHideZoomBtn(needHideZoomBtn);
    }

    public void onDestroy() {
        cancelTopBarAnimation();
        animationEndCallback = null;
        topMarginChangeListener = null;
        presenter = null;
        backButton.setOnClickListener(null);
        zoomButton.setOnClickListener(null);
        routeButton.setOnClickListener(null);
        overlayContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }

    /** Stops the top bar where it is; its end is not told. */
    protected void cancelTopBarAnimation() {
        if (topBarAnimator != null) {
            animationHelper.cancelAnimator(topBarAnimator);
        }
    }

    private void dispatchTopMargin() {
        int margin = topArea.getHeight();
        if (topMarginChangeListener != null && margin != topMargin) {
            topMargin = margin;
            topMarginChangeListener.onTopMarginChanged(margin);
        }
    }

    private static void addInto(ViewGroup container, View view) {
        if (view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
