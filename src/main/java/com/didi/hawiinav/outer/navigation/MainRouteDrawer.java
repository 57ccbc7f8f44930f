/*
 * Draws route overlays on the map that navView supplies: a toll-station marker, an inner-route fee
 * bubble with an expanding translucent circle, and a temporary animated copy of the main route
 * polyline. drawTollAndInnerRouteMarker clears earlier markers and pending work. It then finds the
 * plan descriptor whose id matches and shows the toll marker and the bubble one after the other,
 * each for DISPLAY_DELAY, through runnables posted on one main-looper handler. Scale animations
 * for the markers go through the single currentAnimator slot, so starting one cancels the one
 * before it. drawMainRoute adds a transparent polyline and, after mainRouteDelay, sweeps its
 * percent from 0 to 1 with lineAnimator. On end or cancel it removes that polyline and makes the
 * caller's polyline opaque. clearTollAndInnerRouteMarker and clearAll cancel animators, drop every
 * pending handler task and remove markers.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for drawing/managing the main (highlighted) route polyline and route-specific markers:
 * - Toll small icon (scale technique)
 * - Inner-route bubble (percentage) with enlarge+circle-fade animation
 * - Main route polyline with fade-in animation
 */
public class MainRouteDrawer {

    /**
     * Source of the map, locator and last location; when it is null, getMap returns null and every
     * drawing method returns early.
     */
    public INavigationView navView;
    /**
     * Supplies plan descriptors, the current route, route downloader params and the navigation
     * flag; the toll and bubble methods return early when it is null.
     */
    public INavigationManager navManager;

    // Assets
    public static final String TOLL_MAIN_ICON = "toll_main.png"; // toll small icon
    public static final String CIRCLE_BG_ICON = "circle_bg.png"; // circle for inner route animation
    /**
     * drawMainRoute uses index 0 for a selected route and index 2 for an unselected one; the night
     * entries are not read here.
     */
    public static final String[] COLOR_TEXTURES = new String[]{
            "color_texture.png", // 0 main route normal mode
            "color_texture_night.png", // 1 main route night mode
            "color_texture_unselected.png", // 2 secondary route
            "color_texture_unselected_night.png"}; // 3 secondary route night mode

    // Timing / constants
    public static final long DISPLAY_DELAY = 5000L; // 5 seconds
    /**
     * Static and mutable, so setMainRouteDelay changes the reveal start delay for every instance;
     * it is read when drawMainRoute posts its start task.
     */
    public static long mainRouteDelay = 800L; // 800ms (0.8s)
    public static final long ROUTE_ANIM_DURATION = 800L; // 0.8s
    public static final long LINE_ANIM_DURATION = 800L; // for line draw effect
    public static final long SCALE_DURATION = 450L; // 0.45s scale animation
    public static final long STEP_DELAY = 50L; // 50ms
    public static final long DELAY_1000 = 1000L; // 1s circle enlarge
    /**
     * Shared PointF used as the initial marker scale; it matches the 0.1 start value of the bubble
     * and circle enlarge animators, so markers appear small and then grow.
     */
    public static final PointF MARKER_SCALE = new PointF(0.1f, 0.1f);


    // Session states
    // Reference to persistent icons
    public BitmapDescriptor tollIcon = null;
    public BitmapDescriptor bubbleIcon = null;
    public BitmapDescriptor circleIcon = null;
    // Current displayed markers
    public Marker tollMarker; // Toll marker displayed for current route
    public Marker secondaryTollMarker; // Toll marker drawn by drawSecondaryTollMarker
    public Marker bubbleMarker; // Inner route bubble marker
    public Marker circleMarker; // Inner route Circle marker
    // Polyline ref
    public Polyline mainPolyline; // Reference to the main route polyline for fade-in animation

    /**
     * Every delayed step goes through this handler, so removeCallbacksAndMessages(null) drops
     * pending toll and bubble steps and also a not-yet-started main route reveal.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single slot for toll and bubble scale animations; startAnimator cancels the previous value
     * before storing a new one.
     */
    public ValueAnimator currentAnimator; // ref to current animator (for cancel)
    public ValueAnimator lineAnimator; // Ref to line animator
    /**
     * Refreshed from the route downloader params before each tracking call and keeps its last
     * value when those params are unavailable.
     */
    public String routeTag = "";

    public MainRouteDrawer(INavigationView navView, INavigationManager navManager) {
        this.navView = navView;
        this.navManager = navManager;
    }

    /**
     * Returns the bubble bitmap and the Y anchor fraction that puts the middle of the arrow image
     * on the map point. Example: bubble height 100 and arrow height 21 give 21/2 = 10 (integer
     * division), so the anchor is (100 - 10) / 100 = 0.9. Returns null when there is no context or
     * when either view fails to convert.
     */
    public static Pair<Bitmap, Float> createBubbleBitmap(Context context, float feeRat) {
        if (context == null) {
            return null;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.innerroute_bg_wrapper, null);
        TextView textView = (TextView) layout.findViewById(R.id.inner_route_fees_bubble_tv);
        LinearLayout bg = (LinearLayout) layout.findViewById(R.id.layout_bg);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.inner_ic);

        // The ratio check in drawTollAndInnerRouteMarkerInner lets -1 through, so both -1 and 0
        // land here: a plain background with no text.
        if (feeRat <= 0) {
            bg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.single_bg));
            textView.setVisibility(View.GONE);
        } else {
            // The ratio is truncated to an int, so 37.8 becomes "37%". The span colours characters
            // 4 to 4 + 3 = 7, which requires the formatted string to place the value at offset 4.
            String text = String.format(context.getResources().getString(R.string.inner_route_str), (int) feeRat + "%");
            SpannableString ss = new SpannableString(text);
            ss.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#555555")),
                    4, 4 + (((int) feeRat + "%").length()),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(ss);
        }

        Bitmap bubbleBitmap = BitmapUtil.convertViewToBitmap(layout);
        Bitmap arrowBitmap = BitmapUtil.convertViewToBitmap(arrowView);
        if (bubbleBitmap == null || arrowBitmap == null) {
            return null;
        }
        // Integer height difference over the full height gives a fraction in (0, 1] for a
        // positive-height bubble.
        float bubbleAnchorY = (float) (bubbleBitmap.getHeight() - (arrowBitmap.getHeight() / 2)) / bubbleBitmap.getHeight();

        return new Pair<>(bubbleBitmap, bubbleAnchorY);
    }

    public static void setMainRouteDelay(long delay) {
        mainRouteDelay = delay;
    }

    /**
     * Leaves secondaryTollMarker and mainPolyline in place, but the handler purge also cancels a
     * pending drawMainRoute start.
     */
    public void clearTollAndInnerRouteMarker() {
        HWLog.log("ccTestt", "clearTollAndInnerRouteMarker  inner:");
        if (null != currentAnimator) {
            currentAnimator.cancel();
        }
        // Explicitly clear collected runnables
        handler.removeCallbacksAndMessages(null);
        // Run directly rather than posted, so the toll marker and the bubble/circle markers are
        // gone before this method returns.
        removeTollTask.run();
        clearMarkersTask.run();
    }

    /**
     * With a zero delay the draw runs synchronously on the caller's thread. Any other delay posts
     * it to the main handler, where a later clear can drop it.
     */
    public void drawTollAndInnerRouteMarker(final long routeId, long routeChangeDelay) {
        clearTollAndInnerRouteMarker();

        if (routeChangeDelay == 0) {
            drawTollAndInnerRouteMarkerInner(routeId);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawTollAndInnerRouteMarkerInner(routeId);
                }
            }, routeChangeDelay);
        }
    }

    /**
     * Shows the toll marker of the given route and removes it after a delay.
     *
     * @param targetRouteId route id to draw toll station for
     */
    public void showTollMarkerForRoute(long targetRouteId) {
        clearTollAndInnerRouteMarker();
        if (null == navManager || null == navManager.getCurrentRoute()) {
            return;
        }

        List<NavigationPlanDescriptor_V2> descriptors = navManager.getPlanDescriptors();
        DidiMap map = getMap();
        if (descriptors == null || descriptors.size() == 0 || map == null) {
            return;
        }

        for (NavigationPlanDescriptor_V2 descriptor : descriptors) {
            // Only the first descriptor whose id equals the target is used; the loop breaks after
            // handling it.
            long currentRouteId = Long.valueOf(descriptor.getRouteId());
            if (targetRouteId == currentRouteId) {
                LatLng startPoint = descriptor.getTollStations();
                // Returning before the lastRouteId update means a route without a toll point does
                // not count as shown.
                if (startPoint == null) {
                    return;
                }
                boolean isChanged = false;
                if (lastRouteId != targetRouteId) {
                    lastRouteId = targetRouteId;
                    isChanged = true;
                }
                drawTollMarker(startPoint, isChanged);
                handler.postDelayed(removeTollTask, DISPLAY_DELAY);
                break;
            }
        }
    }

    /**
     * Unlike the primary toll marker, this marker has no timed removal and clearAll does not
     * remove it. It stays until removeSecondaryTollMarker runs, and tracking fires on every call
     * that draws it.
     */
    public void drawSecondaryTollMarker(long targetRouteId) {
        removeSecondaryTollMarker(targetRouteId);
        clearTollAndInnerRouteMarker();

        if (null == navManager || null == navManager.getCurrentRoute()) {
            return;
        }

        List<NavigationPlanDescriptor_V2> descriptors = navManager.getPlanDescriptors();
        DidiMap map = getMap();
        if (descriptors == null || descriptors.size() == 0 || map == null) {
            return;
        }

        for (NavigationPlanDescriptor_V2 descriptor : descriptors) {
            long currentRouteId = Long.valueOf(descriptor.getRouteId());
            if (targetRouteId == currentRouteId) {

                LatLng startPoint = descriptor.getTollStations();
                if (startPoint == null) {
                    return;
                }

                if (tollIcon == null) {
                    tollIcon = createTollIcon();
                }

                if (tollIcon != null) {
                    secondaryTollMarker = map.addMarker(new MarkerOptions(new LatLng(startPoint))
                            .anchor(0.f, 1f)
                            .icon(tollIcon)
                            .is3D(false)
                            .zIndex(10));

                    // traffic route event track [start]
                    NavigationFlag naviFlag = getNaviFlag();
                    // Falls back to a threshold of 5 when no navigation flag is available; the
                    // same default is used in drawTollMarker.
                    int threshold = naviFlag != null ? naviFlag.getThreshold() : 5;
                    if (navManager != null && navManager.getRouteDownloader() != null && navManager.getRouteDownloader().doParamGet() != null) {
                        routeTag = navManager.getRouteDownloader().doParamGet().routeTag;
                    }
                    OmegaUtils.trackChargeBubble(threshold, routeTag);
                    // traffic route event track [end]
                    descriptor.route.originPoint = null;
                }
                break;
            }
        }
    }

    /**
     * Kept as a field so the same task can be both run directly and posted after DISPLAY_DELAY; it
     * is a no-op when no toll marker is held.
     */
    public Runnable removeTollTask = new Runnable() { // Delayed task to clear toll marker
        @Override
        public void run() {
            if (tollMarker != null) {
                tollMarker.remove();
                tollMarker = null;
            }
        }
    };

    /**
     * Cancels currentAnimator first so the repeating circle or a bubble scale animation stops
     * touching the markers removed below.
     */
    public Runnable clearMarkersTask = new Runnable() { // Task to clear bubble or circle markers
        @Override
        public void run() {
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            if (bubbleMarker != null) {
                bubbleMarker.remove();
                bubbleMarker = null;
            }
            if (circleMarker != null) {
                circleMarker.remove();
                circleMarker = null;
            }
        }
    };

    /**
     * Starts at -1 so the first showTollMarkerForRoute call counts as a route change; only that
     * method reads or writes it.
     */
    public long lastRouteId = -1L;

    /**
     * Chooses which marker comes first from where the car is. Each marker stays for DISPLAY_DELAY
     * before the other replaces it, so a full sequence lasts about 10 s unless a clear drops the
     * pending steps.
     */
    public final void drawTollAndInnerRouteMarkerInner(long targetRouteId) {
        HWLog.log("ccTestt", "drawTollAndInnerRouteMarkerInner  inner:");
        if (null == navManager || null == navManager.getCurrentRoute()) {
            return;
        }

        DidiMap map = getMap();
        List<NavigationPlanDescriptor_V2> descriptors = navManager.getPlanDescriptors();
        if (descriptors == null || descriptors.size() == 0 || map == null) {
            return;
        }

        for (NavigationPlanDescriptor_V2 descriptor : descriptors) {
            long currentRouteId = Long.valueOf(descriptor.getRouteId());
            if (targetRouteId == currentRouteId) {
                LatLng startPoint = descriptor.getTollStations();
                LatLng endPoint = descriptor.getCarLocation();
                String feeRatioStr = descriptor.getRouteSignature();

                boolean feeRatioValid = false;
                float feeRatio = -1;
                try {
                    feeRatio = Float.valueOf(feeRatioStr);
                    // A parsed value outside -1..100, or NaN, where both comparisons are false,
                    // leaves the ratio invalid, and no bubble is drawn.
                    feeRatioValid = feeRatio >= -1 && feeRatio <= 100;
                } catch (NumberFormatException e) {
                    // feeRatioValid 默认为false
                }

                if (feeRatioValid && startPoint != null && endPoint != null) {
                    double distToStartCrs = 0;
                    double distToEndCrs = 0;
                    Locator currLocator = navView.getLocator();
                    // Distances are measured from the locator position when a last location
                    // exists, otherwise from the first route point; with neither, both stay 0.
                    if (navView.getLastLocation() != null) {
                        distToStartCrs = TransformUtil.distanceBetween(currLocator.getPosition(), startPoint);
                        distToEndCrs = TransformUtil.distanceBetween(currLocator.getPosition(), endPoint);
                    } else {
                        List<LatLng> latlngAfterStyle = descriptor.getRoutePoints();
                        if (latlngAfterStyle != null && latlngAfterStyle.size() > 0) {
                            distToStartCrs = TransformUtil.distanceBetween(latlngAfterStyle.get(0), startPoint);
                            distToEndCrs = TransformUtil.distanceBetween(latlngAfterStyle.get(0), endPoint);
                        }
                    }

                    // Ties, including the case where both distances are 0, show the bubble first.
                    // Example: 300 m to the toll point and 800 m to the bubble point gives 800 >
                    // 300, so the toll marker comes first.
                    if (distToEndCrs <= distToStartCrs) {
                        showInnerRouteBubble(endPoint, feeRatio);
                        final LatLng _startPoint = startPoint;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shrinkBubbleTask.run();
                                showTollMarkerAt(_startPoint);
                                handler.postDelayed(removeTollTask, DISPLAY_DELAY);
                            }
                        }, DISPLAY_DELAY); // 5 s
                    } else {
                        showTollMarkerAt(startPoint);
                        final LatLng _endPoint = endPoint;
                        final float _feeRatio = feeRatio;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeTollTask.run();
                                showInnerRouteBubble(_endPoint, _feeRatio);
                                handler.postDelayed(shrinkBubbleTask, DISPLAY_DELAY);
                            }
                        }, DISPLAY_DELAY); // 5 s
                    }
                } else {
                    // Fallback for incomplete data: a toll point alone is shown for DISPLAY_DELAY
                    // even when the ratio is valid; the bubble is shown alone only when the toll
                    // point is missing.
                    if (startPoint != null) {
                        showTollMarkerAt(startPoint);
                        handler.postDelayed(removeTollTask, DISPLAY_DELAY);
                    } else if (feeRatioValid && endPoint != null) {
                        showInnerRouteBubble(endPoint, feeRatio);
                        handler.postDelayed(shrinkBubbleTask, DISPLAY_DELAY);
                    }
                }
                break;
            }
        }
    }

    /**
     * Passes true, so tracking is reported on every toll marker shown through this path.
     */
    public final void showTollMarkerAt(LatLng startPoint) {
        drawTollMarker(startPoint, true);
    }

    /**
     * The anchor (0, 1) puts the icon's bottom-left corner on the toll point, and zIndex 10 keeps
     * it below the bubble (55) and circle (54).
     */
    public final void drawTollMarker(LatLng startPoint, boolean isRouteChanged) {
        DidiMap map = getMap();
        if(map == null) {
            return;
        }
        if (tollIcon == null) {
            tollIcon = createTollIcon();
        }

        if (tollIcon != null) {
            tollMarker = map.addMarker(new MarkerOptions(new LatLng(startPoint))
                    .anchor(0.f, 1f)
                    .icon(tollIcon)
                    .flat(false)
                    .is3D(false)
                    .zIndex(10));

            // traffic route event track [start]
            if(isRouteChanged) {
                NavigationFlag naviFlag = getNaviFlag();
                int threshold = naviFlag != null ? naviFlag.getThreshold() : 5;
                if (navManager != null && navManager.getRouteDownloader() != null && navManager.getRouteDownloader().doParamGet() != null) {
                    routeTag = navManager.getRouteDownloader().doParamGet().routeTag;
                }
                OmegaUtils.trackChargeBubble(threshold, routeTag);
            }
            // traffic route event track [end]
        }
    }

    // Get all markers currently rendered by this component
    public List<IMapElement> getAllMarkers() {
        List<IMapElement> markers = new ArrayList<>();
        if (tollMarker != null) {
            markers.add(tollMarker);
        }
        if (secondaryTollMarker != null) {
            markers.add(secondaryTollMarker);
        }
        if (circleMarker != null) {
            markers.add(circleMarker);
        }
        if (bubbleMarker != null) {
            markers.add(bubbleMarker);
        }
        return markers;
    }

    /**
     * Excludes the secondary toll marker and the circle.
     */
    public List<Marker> getTollAndBubbleMarkers() {
        List<Marker> markers = new ArrayList<>(2);
        if (tollMarker != null) {
            markers.add(tollMarker);
        }
        if (bubbleMarker != null) {
            markers.add(bubbleMarker);
        }
        return markers;
    }



    /**
     * Removes the circle at once, then scales the bubble from 1 to 0.1 over SCALE_DURATION and
     * removes it when the animation ends. It runs through currentAnimator, so this replaces any
     * running circle animation.
     */
    public Runnable shrinkBubbleTask = new Runnable() { // Runnable task to shrink the bubble and remove it
        @Override
        public void run() {
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            if (circleMarker != null) {
                circleMarker.remove();
                circleMarker = null;
            }
            // Animate bubble from scale 1.0 -> 0.1 then remove
            ValueAnimator bubbleShrinkAnim = ValueAnimator.ofFloat(1f, 0.1f);
            bubbleShrinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    if (bubbleMarker != null) {
                        bubbleMarker.setScale(new PointF(scale, scale));
                    }
                }
            });
            bubbleShrinkAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (bubbleMarker != null) {
                        bubbleMarker.remove();
                        bubbleMarker = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            runAnimatorOnUiThread(bubbleShrinkAnim, SCALE_DURATION, false);
        }
    };

    /**
     * Show inner-route percentage bubble with enlarge & circle appear animation.
     */
    public final void showInnerRouteBubble(LatLng endPoint, float feeRatio) {
        DidiMap map = getMap();
        if (null == map) {
            return;
        }
        // Create or reuse circle bitmap
        if (circleIcon == null) {
            Bitmap circleBmp = NavigationWrapperUtil_V2.loadBitmap(map.getMapView().getContext(), CIRCLE_BG_ICON, true);
            circleIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.scaleBitmapBySmallScale(circleBmp));
        }

        // Create bubble bitmap based on percentage
        Pair<Bitmap, Float> bubbleBitmap = createBubbleBitmap(map.getMapView().getContext(), feeRatio);
        // The bubble is added only after its bitmap is built; a null pair leaves no bubble, and
        // the cached circle icon stays for later calls.
        if (bubbleBitmap == null) {
            return;
        }

        Bitmap bubBmp = bubbleBitmap.first;
        float anchorY = bubbleBitmap.second;

        // Add bubble marker at its initial small scale
        bubbleMarker = map.addMarker(new MarkerOptions(new LatLng(endPoint))
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromBitmap(bubBmp))
                .is3D(false)
                .flat(false)
                .scaleXY(MARKER_SCALE)
                .zIndex(55));

        // traffic route event track [start]
        if (null != navManager && navManager.getRouteDownloader() != null && navManager.getRouteDownloader().doParamGet() != null) {
            routeTag = navManager.getRouteDownloader().doParamGet().routeTag;
        }
        // This bubble tracking event fires on every display, unlike the toll tracking that is
        // gated by isRouteChanged.
        OmegaUtils.trackInternalRouteIconClick(routeTag);
        // traffic route event track [end]

        final LatLng _endPoint = endPoint;
        // Bubble pop-in animation (0.45s)
        ValueAnimator bubbleEnlargeAnim = ValueAnimator.ofFloat(0.1f, 1.0f);
        bubbleEnlargeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                if (bubbleMarker != null) {
                    bubbleMarker.setScale(new PointF(scale, scale));
                }
            }
        });
        // After bubble pop-in animation, show circle under the bubble with alpha 0.14
        bubbleEnlargeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The map is fetched again because it may be gone after the enlarge animation. If
                // it is null, the circle animation still starts but finds no marker to scale.
                DidiMap map = getMap();
                if (null != map) {
                    circleMarker = map.addMarker(new MarkerOptions(new LatLng(_endPoint))
                            .anchor(0.5f, 0.5f)
                            .icon(circleIcon)
                            .alpha(0.14f)
                            .is3D(true)
                            .flat(true)
                            .zIndex(54)
                            .scaleXY(MARKER_SCALE));
                }
                ValueAnimator circleAnimation = ValueAnimator.ofFloat(0.1f, 8.f);
                circleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator pVa) {
                        float scale = (Float) pVa.getAnimatedValue();
                        if (circleMarker != null) {
                            circleMarker.setScale(new PointF(scale, scale));
                        }
                    }
                });
                // repeat=true makes this animation restart indefinitely; as the new
                // currentAnimator it runs until shrinkBubbleTask, a clear or another startAnimator
                // cancels it.
                runAnimatorOnUiThread(circleAnimation, DELAY_1000, true); // Large circle show animation, 1s period
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        runAnimatorOnUiThread(bubbleEnlargeAnim, SCALE_DURATION, false);
    }

    /**
     * Scales the asset by density / 3, so it is drawn at its own size only at density 3. Example:
     * at density 2, a 60 px bitmap becomes 40 px. If scaling throws, the unscaled bitmap is used.
     * If loading fails, tollIcon stays null and callers skip the marker.
     */
    public final BitmapDescriptor createTollIcon() {
        DidiMap map = getMap();
        if(map == null) {
            return null;
        }
        if (tollIcon == null) {
            Bitmap bmp = NavigationWrapperUtil_V2.loadBitmap(map.getMapView().getContext(), TOLL_MAIN_ICON, true);
            float density = map.getMapView().getContext().getResources().getDisplayMetrics().density;
            float dp3Scale = density / 3f;
            Bitmap scaled = null;
            if (dp3Scale != 1f && bmp != null) {
                Matrix m = new Matrix();
                m.setScale(dp3Scale, dp3Scale);
                try {
                    scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                } catch (IllegalArgumentException | OutOfMemoryError ignore) {
                }
            }

            if (scaled != null) {
                tollIcon = BitmapDescriptorFactory.fromBitmap(scaled);
            } else if (bmp != null) {
                tollIcon = BitmapDescriptorFactory.fromBitmap(bmp);
            }
        }
        return tollIcon;
    }

    public void removeSecondaryTollMarker(long targetRouteId) {
        if (secondaryTollMarker != null) {
            secondaryTollMarker.remove();
            secondaryTollMarker = null;
        }
    }

    /**
     * Draws the main route polyline and starts its reveal animation.
     *
     * @param route          route to draw as main highlighted polyline
     * @param isSelected     whether the route is drawn as the selected one
     * @param guideBandRatio line width
     * @param polyLine       polyline made fully opaque when the animation finishes
     */
    public void drawMainRoute(Route route, boolean isSelected, float guideBandRatio, final Polyline polyLine) {
        DidiMap map = getMap();
        if (map == null || route == null || route.viaPoints == null || route.indexList == null) {
            HWLog.log("navoverlay", "addPolyLine_return");
            return;
        }

        PolylineOptions p = new PolylineOptions();
        ArrayList<LatLng> mLatLngs = route.viaPoints;
        int latLngsSize = mLatLngs.size();
        List<LatLng> points = new ArrayList<>(latLngsSize);

        // Null via points are skipped, so the point list can be shorter than viaPoints.
        for (int i = 0; i < latLngsSize; ++i) {
            LatLng temp = mLatLngs.get(i);
            if(temp != null) {
                points.add(new LatLng(temp));
            }
        }
        p.setLatLngs(points);
        // Report a null traffic index entry
        for (Integer item : route.indexList) {
            if(item == null) {
                OmegaUtils.trackNavExceptionDebug("route.getRouteTrafficIndex() item == null, routeid = "+navManager.getCurrentRouteId());
                break;
            }
        }
        p.insertNewRouteLatLngs(route.indexList, route.getTrafficPoints());

        p.setLineType(0);
        // 开启线样式动画
        p.animateEnable(true);

        if (isSelected) {
            p.arrow(true); // show direction arrows on selected route
            p.zIndex(50);
            p.setMainRoute(true);
            p.setColorTexture(COLOR_TEXTURES[0], "", 1);
        } else {
            p.arrow(false);
            p.zIndex(10);
            p.setMainRoute(false);
            p.setColorTexture(COLOR_TEXTURES[2], "", 1);
        }
        p.visible(true);
        p.lineCap(true).width(guideBandRatio);
        // transparent at beginning for animation
        p.alpha(0f);
        p.setErase(true);

        // Removing the previous overlay before adding the new one keeps at most one reveal
        // polyline referenced.
        if (mainPolyline != null) {
            mainPolyline.remove();
        }
        mainPolyline = map.addPolyline(p);

        // Begin moving line effect
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous animator runs its cancel handler. mainPolyline is held
                // aside meanwhile so that handler does not remove the new one just added.
                if (lineAnimator != null) {
                    Polyline revealing = mainPolyline;
                    mainPolyline = null;
                    lineAnimator.cancel();
                    mainPolyline = revealing;
                }
                // This animator is kept apart from currentAnimator, so marker animations never
                // cancel the route reveal. Linear over 800 ms: at 400 ms the percent is 0.5.
                lineAnimator = ValueAnimator.ofFloat(0, 1);
                lineAnimator.setDuration(LINE_ANIM_DURATION);
                lineAnimator.setInterpolator(new LinearInterpolator());
                lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (Float) animation.getAnimatedValue();
                        if (mainPolyline != null) {
                            mainPolyline.setPercent(currentValue);
                        }
                    }
                });
                lineAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mainPolyline != null) {
                            mainPolyline.remove();
                            mainPolyline = null;
                        }
                        if(polyLine != null) {
                            polyLine.setAlpha(1.f);
                        }
                        if (navView != null) {
                            navView.setRouteAnimationRunning(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (mainPolyline != null) {
                            mainPolyline.remove();
                            mainPolyline = null;
                        }
                        if(polyLine != null) {
                            polyLine.setAlpha(1.f);
                        }
                        if (navView != null) {
                            navView.setRouteAnimationRunning(false);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                lineAnimator.start();
                navView.setFPS(1);
                int tipsPosY = 3;
                navView.setTipsPosition(tipsPosY);
            }
        }, mainRouteDelay);
    }

    /**
     * Cancelling lineAnimator runs its cancel handler, which removes mainPolyline and makes the
     * caller's polyline opaque; the check below covers the case where no reveal was running. The
     * secondary toll marker is not removed.
     */
    public void clearAll() {
        HWLog.log("ccTestt", "clearAll  inner:");
        if(null != currentAnimator){
            currentAnimator.cancel();
        }
        if(null != lineAnimator){
            lineAnimator.cancel();
        }
        // Explicitly clear collected runnables
        handler.removeCallbacksAndMessages(null);

        if(null != mainPolyline){
            mainPolyline.remove();
            mainPolyline = null;
        }

        removeTollTask.run();
        clearMarkersTask.run();

        if(navView != null) {
            navView.setRouteAnimationRunning(false);
        }
    }

    /**
     * At most one marker animation runs at a time. Repeating animators restart forever, while
     * others keep their own repeat settings and run once for the given duration.
     */
    public final void startAnimator(ValueAnimator animator, long duration, boolean repeat) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = animator;
        if (repeat) {
            currentAnimator.setRepeatMode(ValueAnimator.RESTART);
            currentAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        currentAnimator.setDuration(duration);
        currentAnimator.start();
    }

    /**
     * Off the UI thread the start is posted to the main handler, so it runs after tasks already
     * queued and a handler purge before then drops it.
     */
    public final void runAnimatorOnUiThread(final ValueAnimator animator, final long duration, final boolean repeat) {
        if (SystemUtil.isUIThread()) {
            startAnimator(animator, duration, repeat);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startAnimator(animator, duration, repeat);
                }
            });
        }
    }

    /**
     * Returns null when navView is missing; each drawing method treats a null map as "do nothing".
     */
    public final DidiMap getMap() {
        if (null != navView) {
            return navView.getDidiMap();
        }
        return null;
    }

    /**
     * Returns null when navManager is missing; callers then use the default threshold of 5.
     */
    public final NavigationFlag getNaviFlag() {
        if (navManager != null) {
            return navManager.getNaviFlag();
        }
        return null;
    }
}
