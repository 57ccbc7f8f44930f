package com.didi.map.alpha.maps.internal;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;
import com.didi.map.base.bubble.BlockBubbleBitmapOpt;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.base.bubble.BlueBubbleBitmapOpt;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.IllegalParkBubbleBitmapOpt;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The label bubbles the navigation puts on a map's routes, kept in the map's {@link BubbleManager}
 * (which places them so that they don't cover one another): one label per route shown (the
 * others' differences to the current route), the jam ahead, the no-parking stretch and the next
 * traffic light. Hiding the labels (the navigation's animation, or the page) hides them all; the
 * traffic light also follows its own switch.
 */
public class LableMarkerManager_v3 extends LableMarkerManager implements DidiMap.OnLableMarkerCallback {

    static final String RES_MULTI_ROUTE = "multi_route";
    static final String RES_DYNAMIC_ROUTE = "dynamic_route";
    static final String RES_BLOCK = "block";
    static final String RES_NO_PARK = "no_park";
    static final String RES_TRAFFIC_LIGHT = "traffic_light";

    /** The bubble kinds, one bit each (the collision masks of {@link BubbleManager}). */
    public static final int TYPE_MULTI_ROUTE = 1;
    public static final int TYPE_NO_PARK = 2;
    public static final int TYPE_BLOCK = 4;
    public static final int TYPE_TRAFFIC_LIGHT = 8;

    private static final float TEXT_SIZE_DP = 14f;

    private final DidiMapExt map;
    private final BubbleManager bubbleManager;
    /** A route's label bubble by the route's id, and the text the route was labelled with. */
    private final Map<Long, Long> routeBubbles = new HashMap<>();
    private final Map<Long, String> routeTexts = new HashMap<>();
    private final Map<Long, String> routeResIds = new HashMap<>();
    private long blockBubbleId = -1;
    private long noParkBubbleId = -1;
    private long trafficLightBubbleId = -1;
    private boolean trafficLightVisible = true;
    private boolean visible = true;
    private List<Marker> collideMarkers = Collections.emptyList();
    private String curRouteName;

    public LableMarkerManager_v3(DidiMapExt map) {
        this.map = map;
        this.bubbleManager = map.getBubbleManager();
    }

    // ---- route labels ----

    /** Labels a route (the label's routeID) anew; dynamic is a label the route's traffic changes. */
    public synchronized void addMultiBubble(TextLableOnRoute lable, Bubble.PointArea area, boolean dynamic) {
        removeMultiBubble(lable.routeID);
        String resId = dynamic ? RES_DYNAMIC_ROUTE : RES_MULTI_ROUTE;
        Bubble bubble = newBubble(lable, area, TYPE_MULTI_ROUTE,
                new BlueBubbleBitmapOpt(lable.routeID, resId, lable.name), lable.name);
        routeBubbles.put(lable.routeID, bubble.getId());
        routeTexts.put(lable.routeID, lable.name);
        routeResIds.put(lable.routeID, resId);
    }

    /** Shows a route's newest differences on its label; a route with no label is left. */
    @Override
    public synchronized void refeshMultiBubbleEta(long routeId, TextLableOnRoute lable) {
        Long bubbleId = routeBubbles.get(routeId);
        if (bubbleId != null) {
            setText(bubbleId, new BlueBubbleBitmapOpt(routeId, routeResIds.get(routeId), lable.name), lable.name);
        }
    }

    /** Puts each route's label back to the text it was labelled with. */
    @Override
    public synchronized void clearRefeshData() {
        for (Map.Entry<Long, Long> entry : routeBubbles.entrySet()) {
            String text = routeTexts.get(entry.getKey());
            setText(entry.getValue(), new BlueBubbleBitmapOpt(entry.getKey(), routeResIds.get(entry.getKey()), text), text);
        }
    }

    public synchronized void removeMultiBubble(long routeId) {
        Long bubbleId = routeBubbles.remove(routeId);
        routeTexts.remove(routeId);
        routeResIds.remove(routeId);
        if (bubbleId != null) {
            bubbleManager.removeBubble(bubbleId);
        }
    }

    public synchronized void removeAllMultiBubble() {
        for (Long routeId : new ArrayList<>(routeBubbles.keySet())) {
            removeMultiBubble(routeId);
        }
    }

    // ---- jam, no parking, traffic light ----

    public synchronized void addBlockBubble(BlockBubbleSetting setting) {
        removeBlockBubble();
        TextLableOnRoute lable = setting.textLable;
        BlockBubbleBitmapOpt opt = new BlockBubbleBitmapOpt(RES_BLOCK, lable.eventId, lable.name);
        opt.setBlockBubbleType(setting.trafficSectionType);
        blockBubbleId = newBubble(lable, setting.pointArea, TYPE_BLOCK, opt, lable.name).getId();
    }

    /** The jam bubble shows the setting's jam; with none shown yet it is added. */
    public synchronized void updateBlockBubble(BlockBubbleSetting setting) {
        addBlockBubble(setting);
    }

    public synchronized boolean isBlockBubbleExist() {
        return blockBubbleId >= 0 && bubbleManager.getBubble(blockBubbleId) != null;
    }

    public synchronized void removeBlockBubble() {
        blockBubbleId = remove(blockBubbleId);
    }

    public synchronized void addNoParkBubble(TextLableOnRoute lable, Bubble.PointArea area) {
        removeNoParkBubble();
        noParkBubbleId = newBubble(lable, area, TYPE_NO_PARK,
                new IllegalParkBubbleBitmapOpt(RES_NO_PARK, lable.eventId, lable.name), lable.name).getId();
    }

    public synchronized void removeNoParkBubble() {
        noParkBubbleId = remove(noParkBubbleId);
    }

    /** The light's bubble, with its countdown (the label's lable) as its text. */
    public synchronized void addTrafficLightBubble(TextLableOnRoute lable) {
        removeTrafficLightBubble();
        Bubble bubble = newBubble(lable, null, TYPE_TRAFFIC_LIGHT, trafficLightOpt(lable), lable.lable);
        bubble.setVisible(visible && trafficLightVisible);
        trafficLightBubbleId = bubble.getId();
    }

    /** Moves the light's bubble and shows its new countdown; with no bubble yet one is added. */
    public synchronized void refreshTrafficLightBubble(TextLableOnRoute lable) {
        Bubble bubble = trafficLightBubbleId < 0 ? null : bubbleManager.getBubble(trafficLightBubbleId);
        if (bubble == null) {
            addTrafficLightBubble(lable);
            return;
        }
        bubble.position(new LatLng(lable.position.y, lable.position.x));
        setText(trafficLightBubbleId, trafficLightOpt(lable), lable.lable);
    }

    public synchronized void removeTrafficLightBubble() {
        trafficLightBubbleId = remove(trafficLightBubbleId);
    }

    public synchronized void setTrafficLightVisible(boolean show) {
        trafficLightVisible = show;
        Bubble bubble = trafficLightBubbleId < 0 ? null : bubbleManager.getBubble(trafficLightBubbleId);
        if (bubble != null) {
            bubble.setVisible(visible && show);
        }
    }

    /** The navigation stopped: all its bubbles go. */
    public synchronized void clearBubble4StopNavi() {
        removeAllMultiBubble();
        removeBlockBubble();
        removeNoParkBubble();
        removeTrafficLightBubble();
    }

    // ---- the map's callback ----

    @Override
    public synchronized void setVisible(boolean visible) {
        super.setVisible(visible);
        this.visible = visible;
        for (Long bubbleId : ownBubbles()) {
            Bubble bubble = bubbleManager.getBubble(bubbleId);
            if (bubble != null) {
                bubble.setVisible(visible && (bubbleId != trafficLightBubbleId || trafficLightVisible));
            }
        }
    }

    /** Keeps the name of the road the car is on. */
    @Override
    public void callBackCurRouteName(String name) {
        curRouteName = name;
    }

    /** The route's label markers, which count with the bubbles in {@link #getCollideRects()}. */
    @Override
    public synchronized void setCollideMarkers(List<Marker> markers) {
        collideMarkers = markers == null ? Collections.<Marker>emptyList() : new ArrayList<>(markers);
    }

    /**
     * Where the shown bubbles and the visible label markers stand on the screen, for the page's
     * own markers to keep clear of.
     */
    @Override
    public synchronized List<Rect> getCollideRects() {
        List<Rect> rects = new ArrayList<>();
        for (Long bubbleId : ownBubbles()) {
            Bubble bubble = bubbleManager.getBubble(bubbleId);
            if (bubble == null || !bubble.isVisible() || bubble.getOverlayRectCnt() == 0) {
                continue;
            }
            int shown = Math.max(0, bubbleManager.getShownOverlayIndex(bubbleId));
            Bubble.OverlayRect overlay = bubble.getOverlayRect(shown);
            Point point = map.getProjection().toScreenLocation(bubble.getPosition());
            int left = point.x - (int) (overlay.width * overlay.anchorX);
            int top = point.y - (int) (overlay.height * overlay.anchorY);
            rects.add(new Rect(left, top, left + overlay.width, top + overlay.height));
        }
        for (Marker marker : collideMarkers) {
            Rect rect = marker == null || !marker.isVisible() ? null : marker.getScreenRect();
            if (rect != null) {
                rects.add(rect);
            }
        }
        return rects;
    }

    // ---- helpers ----

    private List<Long> ownBubbles() {
        List<Long> ids = new ArrayList<>(routeBubbles.values());
        for (long id : new long[]{blockBubbleId, noParkBubbleId, trafficLightBubbleId}) {
            if (id >= 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static BaseBubbleBitmapOpt trafficLightOpt(TextLableOnRoute lable) {
        BaseBubbleBitmapOpt opt = new BaseBubbleBitmapOpt(RES_TRAFFIC_LIGHT, lable.eventId);
        List<String> files = new ArrayList<>();
        files.add((lable.resPath == null ? "" : lable.resPath) + "light_" + lable.light + "_" + lable.direction);
        opt.setFileNams(files);
        return opt;
    }

    /**
     * A bubble at the label's position (or, where the label has none, halfway along the first
     * stretch of the area), with one overlay above its point sized to its text.
     */
    private Bubble newBubble(TextLableOnRoute lable, Bubble.PointArea area, int type, BaseBubbleBitmapOpt opt, String text) {
        LatLng position = new LatLng(lable.position.y, lable.position.x);
        if (lable.position.x == 0 && lable.position.y == 0 && area != null && area.points != null
                && area.startNums != null && area.endNums != null && area.sectionCount > 0) {
            int start = area.startNums[0];
            int end = Math.min(area.endNums[0], area.points.size() - 1);
            if (start >= 0 && start <= end) {
                position = area.points.get((start + end) / 2);
            }
        }
        Bubble bubble = new Bubble(new MarkerOptions(position));
        bubble.setType(type);
        bubble.setPriority(BubbleManager.getPriority(type));
        bubble.setCollisionType(BubbleManager.getCollisionType(type));
        bubble.setVisible(visible);
        bubble.addOverlayRect(overlay(bubble.getId(), opt, text));
        bubbleManager.addBubble(bubble);
        return bubble;
    }

    private void setText(long bubbleId, BaseBubbleBitmapOpt opt, String text) {
        Bubble bubble = bubbleManager.getBubble(bubbleId);
        if (bubble == null) {
            return;
        }
        bubble.clearOverlayRect();
        bubble.addOverlayRect(overlay(bubbleId, opt, text));
        bubbleManager.updateBubble(bubble);
    }

    private Bubble.OverlayRect overlay(long bubbleId, BaseBubbleBitmapOpt opt, String text) {
        float density = map.getMapView().getContext().getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE_DP * density);
        // a label's text runs to its first ';' (what follows is the route's data)
        String shown = text == null ? "" : text.split(";")[0];
        int padding = (int) (8 * density);
        Bubble.OverlayRect rect = new Bubble.OverlayRect(bubbleId);
        rect.width = (int) paint.measureText(shown) + 2 * padding;
        rect.height = (int) (paint.getTextSize() * 2);
        rect.anchorX = 0.5f;
        rect.anchorY = 1f;
        rect.resourcePaths = opt;
        opt.attachBubble(bubbleId);
        return rect;
    }

    private long remove(long bubbleId) {
        if (bubbleId >= 0) {
            bubbleManager.removeBubble(bubbleId);
        }
        return -1;
    }
}
