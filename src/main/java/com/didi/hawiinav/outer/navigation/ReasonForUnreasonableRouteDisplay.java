/*
 * Shows map bubbles that explain why a route looks unreasonable, one for each
 * ReasonForUnreasonableRouteInfo, through the map's BubbleManager. addReason picks a screen side
 * for a reason, builds a Bubble carrying four directional overlay rects, and keeps the pair in
 * navigationalReasons. While the display is hidden, reasons wait in pendingReasonInfos and become
 * bubbles when setVisible(true) arrives. A scale listener, registered on the first add, shows
 * bubbles only between minScaleLevel and maxScaleLevel and has the manager re-run collision
 * handling. A day/night switch rebuilds every bubble, and removal matches reasons by their end
 * time.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.ReasonForUnreasonableRouteBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.ReasonForUnreasonableRouteBitmapOpt;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ReasonForUnreasonableRouteDisplay {
    public final static String LOG_TAG = "ReasonForUnreasonableRouteDisplay";

    /**
     * 气泡显示的地图最小级别
     */
    public static int minScaleLevel = 15;
    /**
     * 气泡显示的地图最大级别
     */
    public static int maxScaleLevel = 20;

    /**
     * Direction values index the columns of bubbleImagePaths and the rows of anchorOffsets and
     * overlayRectOffsets, so all three tables must keep this order: left, left-bottom, right,
     * right-bottom.
     */
    public static final byte DIRECTION_LEFT = 0;
    public static final byte DIRECTION_LEFT_BOTTOM = 1;
    public static final byte DIRECTION_RIGHT = 2;
    public static final byte DIRECTION_RIGHT_BOTTOM = 3;
    public final static int blackColor = Color.parseColor("#000000");
    public final static int lightBlueColor = Color.parseColor("#EBF6FF");
    /**
     * Row 0 is the day set and row 1 the night set; the isNight flag picks the row everywhere in
     * this class.
     */
    public final static String[][] bubbleImagePaths = {
            {"navi/multi_traffic_regulations_bubble_day_left_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_day_left_bottom_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_day_right_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_day_right_bottom_3x.9.png"},
            {"navi/multi_traffic_regulations_bubble_night_left_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_night_left_bottom_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_night_right_3x.9.png",
                    "navi/multi_traffic_regulations_bubble_night_right_bottom_3x.9.png"},
    };
    public static final float[][] anchorOffsets = {
            {1, 1}, // 左
            {1, 0}, // 左下
            {0, 1}, // 右
            {0, 0} // 右下
    };
    /**
     * Width and height of a bubble image, shared by all instances; they stay {0, 0} until the
     * first buildBubble call loads them and sets bitmapSizeLoaded.
     */
    public static int[] bubbleBitmapSize = {0, 0};
    public static boolean bitmapSizeLoaded = false;
    /**
     * Each row holds five margins, handed unchanged to the bitmap options for the matching
     * direction.
     */
    public final static int[][] overlayRectOffsets = {
            {23, 7, 14, 23, 0}, // 左
            {14, 7, 23, 23, 0}, // 左下
            {23, 18, 14, 12, 3}, // 右
            {14, 18, 23, 12, 3} // 右下
    };

    /**
     * registerBitmapLoader sets this flag and unregisterBitmapLoader clears it; scaleListenerAdded
     * works the same way but stays true once set.
     */
    public boolean bitmapLoaderRegistered = false;
    public boolean scaleListenerAdded = false;

    /**
     * nightMode sets the mode for bubbles built from pending reasons; visible gates bubble
     * creation in createReasonBubble and feeds shouldShowReasons.
     */
    public boolean nightMode = false;
    public boolean visible = true;
    public final ReasonForUnreasonableRouteBitmapLoader bitmapLoader;
    /**
     * Reasons whose bubble has been built, kept in insertion order.
     */
    public final List<NavigationalReason> navigationalReasons = new ArrayList<>();
    //不合理信息在不显示时，放在这里
    public final HashSet<ReasonForUnreasonableRouteInfo> pendingReasonInfos = new HashSet<>();

    /**
     * Runs on each map scale change once it has been added, and re-applies visibility and
     * collision handling for the current level; it does nothing when there is no map.
     */
    public final OnMapScaleChangedListener scaleChangedListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            DidiMap map = getMap();
            if (null != map) {
                int scaleLevel = map.getCurScaleLevel();
                onScaleLevelChanged(scaleLevel);
            }
        }
    };

    /**
     * Always builds a fresh bubble; it returns null under the same conditions as buildBubble.
     */
    public static Bubble createBubble(ReasonForUnreasonableRouteBitmapLoader bitmapLoader, ReasonForUnreasonableRouteInfo routeInfo, boolean isNight) {
        return buildBubble(bitmapLoader, routeInfo, null, isNight);
    }

    /**
     * Builds one overlay rect for the given direction. The image path and text colour come from
     * the day or night set, the anchor from anchorOffsets and the size from the cached bitmap
     * size. Each call makes a new bitmap option object, tagged with the bubble id and the loader
     * name that registerBitmapLoader registers.
     */
    public static Bubble.OverlayRect createOverlayRect(Bubble bubble, int bitmapWidth, int bitmapHeight, int[] overlayRectOffset, String bubbleMessage, boolean isNight, int direction) {
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        ReasonForUnreasonableRouteBitmapOpt bubbleOpt = new ReasonForUnreasonableRouteBitmapOpt(bubble.getId(), "ReasonForUnreasonableRouteBitmapLoader");
        bubbleOpt.setNight(isNight);
        String[] imagePaths = bubbleImagePaths[isNight ? 1 : 0];
        bubbleOpt.setText(bubbleMessage);
        bubbleOpt.setTextColor(isNight ? lightBlueColor : blackColor);
        bubbleOpt.setImagePath(imagePaths[direction]);
        bubbleOpt.setMargins(overlayRectOffset);
        bubbleOpt.setDirection(direction);
        float[] oneOffset = anchorOffsets[direction];
        overlayRect.anchorX = oneOffset[0];
        overlayRect.anchorY = oneOffset[1];
        overlayRect.width = bitmapWidth;
        overlayRect.height = bitmapHeight;
        overlayRect.resourcePaths = bubbleOpt;

        return overlayRect;
    }

    /**
     * 创建气泡显示数据
     */
    public static Bubble buildBubble(ReasonForUnreasonableRouteBitmapLoader bitmapLoader, ReasonForUnreasonableRouteInfo routeInfo, Bubble bubble, boolean isNight) {
        // When bubble is null, a new one is created at the reason's position; otherwise the given
        // one is reset and refilled. The result is null unless routeInfo.frequency is 1 or 2, the
        // values updateReasonSide assigns.
        LatLng latLng = new LatLng(routeInfo.getPosition());
        Bubble bubbleUpdate = bubble;
        if (bubbleUpdate == null) {
            MarkerOptions options = new MarkerOptions(latLng);
            bubbleUpdate = new Bubble(options);
        }
        // Example: frequency 2 selects row 0 and frequency 1 selects row 1. Values 0, 3 and 4
        // reach the default branch, and anything above 4 exits at the length check; all of these
        // give null.
        int itemFrequency = routeInfo.frequency;
        if (itemFrequency > anchorOffsets.length) {
            return null;
        }
        int[] overlayRectOffset = null;
        switch (itemFrequency) {
            case 1:
                overlayRectOffset = overlayRectOffsets[1];
                break;
            case 2:
                overlayRectOffset = overlayRectOffsets[0];
                break;
            default:
                overlayRectOffset = null;
                break;
        }
        if (overlayRectOffset == null) {
            // 偏移量不对，不显示气泡
            return null;
        }

        int bitmapWidth, bitmapHeight;
        // The size is loaded once per process from the left image of whichever mode is active on
        // first use. The loader's array is stored and divided in place by the large-screen scale;
        // for example, {300, 120} with a scale of 2 becomes {150, 60}. Later calls in either mode
        // reuse these numbers.
        if (bitmapSizeLoaded) {
            bitmapWidth = bubbleBitmapSize[0];
            bitmapHeight = bubbleBitmapSize[1];
        } else {
            bubbleBitmapSize = bitmapLoader.getBitmapWH(bubbleImagePaths[isNight ? 1 : 0][0]);
            bubbleBitmapSize[0] /= NaviUtil.getLargeScreenScale();
            bubbleBitmapSize[1] /= NaviUtil.getLargeScreenScale();
            bitmapSizeLoaded = true;
            bitmapWidth = bubbleBitmapSize[0];
            bitmapHeight = bubbleBitmapSize[1];
        }

        bubbleUpdate.position(latLng);
        bubbleUpdate.setzIndex(13);
        bubbleUpdate.setShowInfo(routeInfo.getMessage());
        bubbleUpdate.setType(4);
        bubbleUpdate.setCollisionType(49212);
        bubbleUpdate.setPriority(353);

        // The rects are cleared first so that rebuilding an existing bubble does not stack a
        // second set. All four directions are always added, in the order right, left,
        // right-bottom, left-bottom.
        bubbleUpdate.clearOverlayRect();
        // 每一个overlayRect 都要用新的bubbleOpt 来绘制,
        Bubble.OverlayRect overlayRectRight = createOverlayRect(bubbleUpdate, bitmapWidth, bitmapHeight, overlayRectOffsets[DIRECTION_RIGHT], routeInfo.getMessage(), isNight, DIRECTION_RIGHT);
        Bubble.OverlayRect overlayRectLeft = createOverlayRect(bubbleUpdate, bitmapWidth, bitmapHeight, overlayRectOffsets[DIRECTION_LEFT], routeInfo.getMessage(), isNight, DIRECTION_LEFT);
        Bubble.OverlayRect overlayRectRightBottom = createOverlayRect(bubbleUpdate, bitmapWidth, bitmapHeight, overlayRectOffsets[DIRECTION_RIGHT_BOTTOM], routeInfo.getMessage(), isNight, DIRECTION_RIGHT_BOTTOM);
        Bubble.OverlayRect overlayRectLeftBottom = createOverlayRect(bubbleUpdate, bitmapWidth, bitmapHeight, overlayRectOffsets[DIRECTION_LEFT_BOTTOM], routeInfo.getMessage(), isNight, DIRECTION_LEFT_BOTTOM);

        bubbleUpdate.addOverlayRect(overlayRectRight);
        bubbleUpdate.addOverlayRect(overlayRectLeft);
        bubbleUpdate.addOverlayRect(overlayRectRightBottom);
        bubbleUpdate.addOverlayRect(overlayRectLeftBottom);

        bubbleUpdate.setAnimatiomSetting(1, 300L, 0);
        return bubbleUpdate;
    }

    /**
     * Picks the bubble side from where the reason falls on screen and writes it into the info
     * object. A point left of the horizontal centre gets frequency and priority 2, anything else
     * gets 1. Example: with width 1080, screen x 300 is below 540, so both become 2. The method
     * returns without changes when the position cannot be converted.
     */
    public static void updateReasonSide(DidiMap map, ReasonForUnreasonableRouteInfo route) {
        GeoPoint point = MapUtil.getGeoPointFromLatLng(route.getPosition());
        if (point == null) {
            return;
        }
        if (map.toScreentLocation(point).x < map.getWidth() / 2) {
            route.frequency = 2;
            route.priority = 2;
        } else {
            route.frequency = 1;
            route.priority = 1;
        }
    }

    /**
     * Only builds the loader from the context HWContextProvider supplies; registering it with the
     * map happens later, in registerBitmapLoader.
     */
    public ReasonForUnreasonableRouteDisplay(@NonNull INavigationView iNavigationView) {
        this.navigationView = iNavigationView;
        bitmapLoader = new ReasonForUnreasonableRouteBitmapLoader(HWContextProvider.getContext());
    }

    /**
     * The flag is set only once there is a map, so a later call retries registration.
     */
    public final void registerBitmapLoader() {
        if (!bitmapLoaderRegistered) {
            DidiMap map = getMap();
            if (null != map) {
                DidiMapExt mapExt = (DidiMapExt) map;
                BubbleManager bm = mapExt.getBubbleManager();
                bm.registerBitmapLoader("ReasonForUnreasonableRouteBitmapLoader", bitmapLoader);
                bitmapLoaderRegistered = true;
            }
        }
    }

    /**
     * Null is ignored. Registration and the scale listener are retried on every call, so they
     * succeed once a map exists. The side is recomputed only when there is a map; otherwise the
     * info's existing frequency decides whether buildBubble accepts it. If no bubble results,
     * because the display is hidden or the frequency is rejected, nothing is added to
     * navigationalReasons.
     */
    public void addReason(ReasonForUnreasonableRouteInfo route) {
        if (route == null) {
            return;
        }
        registerBitmapLoader();
        addScaleChangeListener();
        DidiMap map = getMap();
        if (null != map) {
            updateReasonSide(map, route);
        }
        Bubble bubble = createReasonBubble(route);
        if (bubble == null) {
            return;
        }
        NavigationalReason navigationalReason = new NavigationalReason();
        navigationalReason.info = route;
        navigationalReason.bubble = bubble;
        HWLog.j("addNavigationalReason", "reasonID:" + navigationalReason.info.getEndTime()
                + "type:" + navigationalReason.info.getCode() + "trafficRegulationsType:" + navigationalReason.info.getLevel()
                + "actualLocation.lnglat:" + navigationalReason.info.getPosition().longitude + "," + navigationalReason.info.getPosition().latitude);

        navigationalReasons.add(navigationalReason);
    }

    /**
     * While hidden, parks the reason in pendingReasonInfos and returns null; the set is a HashSet,
     * so a reason equal to one already parked is kept only once. When visible, builds a bubble in
     * the current mode and hands it to the manager if there is one.
     */
    @Nullable
    public final Bubble createReasonBubble(ReasonForUnreasonableRouteInfo reason) {
        Bubble bubble;
        if (!visible) {
            pendingReasonInfos.add(reason);
            return null;
        }
        bubble = createBubble(bitmapLoader, reason, nightMode);
        if (bubble == null) {
            return null;
        }
        addBubbleToManager(bubble);
        return bubble;
    }

    /**
     * Without a map this silently skips, so the bubble is not shown even though the caller may
     * still track it.
     */
    public final void addBubbleToManager(@NonNull Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager();
        if (null != bubbleManager) {
            bubbleManager.addBubble(bubble);
        }
    }

    /**
     * Like registerBitmapLoader, this marks the listener as added only once a map exists.
     */
    public final void addScaleChangeListener() {
        if (!scaleListenerAdded) {
            DidiMap map = getMap();
            if (null != map) {
                DidiMapExt mapExt = (DidiMapExt) map;
                mapExt.addScaleChangeListener(scaleChangedListener);
                scaleListenerAdded = true;
            }
        }
    }

    public final void onScaleLevelChanged(int scaleLevel) {
        updateReasonVisibility();
        DidiMap map = getMap();
        if (null != map) {
            DidiMapExt mapExt = (DidiMapExt) map;
            BubbleManager bm = mapExt.getBubbleManager();
            bm.handleBubbleCollision();
        }
    }

    public final BubbleManager getBubbleManager() {
        DidiMap map = getMap();
        if (null != map) {
            DidiMapExt mapExt = (DidiMapExt) map;
            return mapExt.getBubbleManager();
        }
        return null;
    }

    @Nullable
    public final INavigationView navigationView;

    /**
     * Returns null when no navigation view was given or the view has no map; every map operation
     * in this class checks for that and then does nothing.
     */
    public final DidiMap getMap() {
        if (null != navigationView) {
            return navigationView.getDidiMap();
        }
        return null;
    }

    /**
     * True only when a map exists, its current level lies within [minScaleLevel, maxScaleLevel]
     * inclusive, and the display is visible; for example, level 14 or 21 hides the bubbles.
     */
    public final boolean shouldShowReasons() {
        DidiMap map = getMap();
        return map != null && map.getCurScaleLevel() >= minScaleLevel && map.getCurScaleLevel() <= maxScaleLevel && visible;
    }

    /**
     * Removes every tracked bubble from the manager, unregisters the loader and drops both tracked
     * and pending reasons; the scale listener stays attached.
     */
    public void clearNavigationalReasons() {
        for (NavigationalReason navigationalReason : navigationalReasons) {
            removeBubble(navigationalReason.bubble.getId());
        }
        unregisterBitmapLoader();
        navigationalReasons.clear();
        pendingReasonInfos.clear();
    }

    /**
     * Applies one visibility decision to every tracked bubble, then has the manager re-resolve
     * overlaps because the set of shown bubbles has changed.
     */
    public final void updateReasonVisibility() {
        for (NavigationalReason navigationalReason : navigationalReasons) {
            navigationalReason.bubble.setVisible(shouldShowReasons());
        }
        DidiMap map = getMap();
        if (null != map) {
            DidiMapExt mapExt = (DidiMapExt) map;
            BubbleManager bm = mapExt.getBubbleManager();
            bm.handleBubbleCollision();
        }
    }

    /**
     * Unlike registration, this clears the flag even when there is no map, so the next add tries
     * to register again.
     */
    public final void unregisterBitmapLoader() {
        if (bitmapLoaderRegistered) {
            DidiMap map = getMap();
            if (null != map) {
                DidiMapExt mapExt = (DidiMapExt) map;
                BubbleManager bm = mapExt.getBubbleManager();
                bm.unregisterBitmapLoader("ReasonForUnreasonableRouteBitmapLoader");
            }
            bitmapLoaderRegistered = false;
        }
    }

    /**
     * route must be non-null. Matching is by end time, so every tracked reason sharing route's end
     * time is removed together with its bubble and its icon on the map. The pending set is then
     * cleaned by equality.
     */
    public void removeNavigationalReason(ReasonForUnreasonableRouteInfo route) {
        Iterator<NavigationalReason> iterator = navigationalReasons.iterator();
        while (iterator.hasNext()) {
            NavigationalReason navigationalReason = iterator.next();
            if (navigationalReason.info.getEndTime() == route.getEndTime()) {
                HWLog.j("removeNavigationalReason", "reasonID:" + navigationalReason.info.getEndTime()
                        + "type:" + navigationalReason.info.getCode() + "trafficRegulationsType:" + navigationalReason.info.getLevel()
                        + "actualLocation.lnglat:" + navigationalReason.info.getPosition().longitude + "," + navigationalReason.info.getPosition().latitude);
                removeBubble(navigationalReason.bubble.getId());
                // The icon id is the Mercator x and y of the given route's position, each
                // truncated to int and joined by a comma; for example, 12958713.7 and 4825923.4
                // give "12958713,4825923".
                MercatorLatLng mercatorLatLng = new MercatorLatLng();
                MercatorUtils.fillMercator(route.getPosition(), mercatorLatLng);
                String latLngID = "" + ((int) mercatorLatLng.lng) + "," + ((int) mercatorLatLng.lat);
                HWLog.j("removeReason", "latLngID=" + latLngID);
                removeReasonIcon(latLngID);
                // Removing through the iterator lets the loop keep walking the list.
                iterator.remove();
            }
        }
        if (pendingReasonInfos.contains(route)) {
            pendingReasonInfos.remove(route);
        }
    }

    public final void removeBubble(long bubbleId) {
        DidiMap map = getMap();
        if (null != map) {
            DidiMapExt mapExt = (DidiMapExt) map;
            BubbleManager bm = mapExt.getBubbleManager();
            bm.removeBubble(bubbleId);
        }
    }

    public final void removeReasonIcon(String latLngID) {
        DidiMap map = getMap();
        if (null != map) {
            map.removeReasonIcon(latLngID);
        }
    }

    /**
     * Shows or hides every tracked bubble with the same flag, without the scale check. On showing,
     * each parked reason is built and tracked as in addReason, but its side is not recomputed;
     * reasons that fail to build are lost, because the set is cleared afterwards. The visible
     * field must already be true, or createReasonBubble would create nothing.
     */
    public final void setReasonsVisible(boolean visible) {
        for (NavigationalReason navigationalReason : navigationalReasons) {
            navigationalReason.bubble.setVisible(visible);
        }
        if (visible) {
            for (ReasonForUnreasonableRouteInfo pendingReason : pendingReasonInfos) {
                Bubble bubble = createReasonBubble(pendingReason);
                if (bubble == null) {
                    continue;
                }

                NavigationalReason navigationalReason = new NavigationalReason();
                navigationalReason.info = pendingReason;
                navigationalReason.bubble = bubble;
                HWLog.j("addNavigationalReason", "reasonID:" + navigationalReason.info.getEndTime()
                        + "type:" + navigationalReason.info.getCode() + "trafficRegulationsType:" + navigationalReason.info.getLevel()
                        + "actualLocation.lnglat:" + navigationalReason.info.getPosition().longitude + "," + navigationalReason.info.getPosition().latitude);

                navigationalReasons.add(navigationalReason);
            }
            pendingReasonInfos.clear();
        }
        BubbleManager bubbleManager = getBubbleManager();
        if (null != bubbleManager) {
            bubbleManager.handleBubbleCollision();
        }
    }

    /**
     * The field is set before setReasonsVisible runs because createReasonBubble reads it; with the
     * old value, parked reasons would get no bubble and would then be cleared. Passing the current
     * value does nothing.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            setReasonsVisible(visible);
        }
    }

    /**
     * All old bubbles are removed before any new one is added. Each reason then gets a newly built
     * bubble in the requested mode; if building fails, the entry keeps its old bubble object,
     * which has already been removed from the manager.
     */
    public final void updateDayNightBubbles(boolean isNight) {
        Bubble bubbleUpdate;
        for (NavigationalReason navigationalReason : navigationalReasons) {
            removeBubble(navigationalReason.bubble.getId());
        }
        for (NavigationalReason navigationalReason : navigationalReasons) {
            bubbleUpdate = createBubble(bitmapLoader, navigationalReason.info, isNight);
            if (null == bubbleUpdate) {
                HWLog.j(LOG_TAG, "toggleDayNight||bubbleUpdate is null");
                continue;
            }
            addBubbleToManager(bubbleUpdate);
            navigationalReason.bubble = bubbleUpdate;
        }
    }

    /**
     * Rebuilds only on a real change. updateDayNightBubbles takes the mode as an argument, so
     * assigning the field afterwards does not affect the rebuild.
     */
    public void setNightMode(boolean nightMode) {
        if (this.nightMode != nightMode) {
            updateDayNightBubbles(nightMode);
            this.nightMode = nightMode;
        }
    }

    /**
     * Pairs a reason with the bubble currently built for it; only the outer class can create
     * instances.
     */
    public static class NavigationalReason {
        @NonNull
        public ReasonForUnreasonableRouteInfo info;
        @NonNull
        public Bubble bubble;

        private NavigationalReason() {
        }
    }
}
