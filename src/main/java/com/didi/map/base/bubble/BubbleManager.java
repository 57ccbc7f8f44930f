package com.didi.map.base.bubble;

import android.graphics.Point;
import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The route bubbles of one map and the loaders that draw them. A bubble's collision type is a
 * mask of the bubble kinds it keeps apart from; collision handling places each visible bubble,
 * highest priority first, on the first of its overlays that covers no bubble already placed whose
 * mask shares a bit with its own. A bubble with no free overlay is not shown.
 */
public class BubbleManager {

    private final DidiMap map;
    private final Map<Long, Bubble> bubbles = new LinkedHashMap<>();
    private final Map<String, BaseBubbleBitmapLoader> loaders = new HashMap<>();
    private final Map<Long, Integer> shownOverlay = new HashMap<>();

    public BubbleManager(DidiMap map) {
        this.map = map;
    }

    /** The collision mask of a bubble type (a single bit): it keeps apart from bubbles of its own type. */
    public static int getCollisionType(int bubbleType) {
        return bubbleType;
    }

    /** The priority a bubble of the given type takes: a higher type bit wins a collision. */
    public static int getPriority(int bubbleType) {
        return bubbleType;
    }

    public synchronized void addBubble(Bubble bubble) {
        if (bubble != null) {
            bubbles.put(bubble.getId(), bubble);
        }
    }

    public synchronized void updateBubble(Bubble bubble) {
        addBubble(bubble);
    }

    public synchronized Bubble getBubble(long id) {
        return bubbles.get(id);
    }

    public synchronized void removeBubble(long id) {
        bubbles.remove(id);
        shownOverlay.remove(id);
    }

    public synchronized void registerBitmapLoader(String resId, BaseBubbleBitmapLoader loader) {
        if (resId != null && loader != null) {
            loaders.put(resId, loader);
        }
    }

    public synchronized void unregisterBitmapLoader(String resId) {
        loaders.remove(resId);
    }

    public synchronized BaseBubbleBitmapLoader getBitmapLoader(String resId) {
        return loaders.get(resId);
    }

    /** The overlay index a bubble shows after the last collision pass, or -1. */
    public synchronized int getShownOverlayIndex(long bubbleId) {
        Integer index = shownOverlay.get(bubbleId);
        return index == null ? -1 : index;
    }

    public synchronized void handleBubbleCollision() {
        shownOverlay.clear();
        List<Bubble> ordered = new ArrayList<>(bubbles.values());
        Collections.sort(ordered, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        List<Rect> placedRects = new ArrayList<>();
        List<Integer> placedMasks = new ArrayList<>();
        for (Bubble bubble : ordered) {
            if (!bubble.isVisible() || bubble.getPosition() == null) {
                continue;
            }
            Point point = map.getProjection().toScreenLocation(bubble.getPosition());
            for (int i = 0; i < bubble.getOverlayRectCnt(); i++) {
                Bubble.OverlayRect overlay = bubble.getOverlayRect(i);
                int left = point.x - (int) (overlay.width * overlay.anchorX);
                int top = point.y - (int) (overlay.height * overlay.anchorY);
                Rect rect = new Rect(left, top, left + overlay.width, top + overlay.height);
                boolean free = true;
                for (int k = 0; k < placedRects.size(); k++) {
                    if ((placedMasks.get(k) & bubble.getCollisionType()) != 0 && Rect.intersects(rect, placedRects.get(k))) {
                        free = false;
                        break;
                    }
                }
                if (free) {
                    placedRects.add(rect);
                    placedMasks.add(bubble.getCollisionType());
                    shownOverlay.put(bubble.getId(), i);
                    break;
                }
            }
        }
    }
}
