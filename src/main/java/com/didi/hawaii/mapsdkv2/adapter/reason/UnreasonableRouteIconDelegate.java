/*
 * Keeps route-reason icons on the map as bubbles, one per reason id, shown only between scale
 * levels 15 and 20 while the visible flag is set. Icons arrive as key-to-parameter maps, and each
 * new reason becomes a bubble whose bitmap option the registered icon loader turns into a picture.
 * Three maps keep key, bubble and reason id in step and must change together on add and removal. A
 * scale listener re-runs the visibility check on each scale change, and collision handling is
 * requested after batch changes.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;

public class UnreasonableRouteIconDelegate {

    public final DidiMapExt map;
    public final IMapControlDelegate mapControlDelegate;

    public final UnreasonRouteIconBitmapLoader iconLoader;

    /**
     * Maps an entry key from the icons map to its bubble.
     */
    public final HashMap<String, Bubble> bubblesByKey = new HashMap<>();
    /**
     * Maps a reason id to its key, so a reason that already has a bubble is skipped.
     */
    public final HashMap<Long, String> keysByReasonId = new HashMap<>();
    /**
     * Reverse of keysByReasonId, so that removal by key can also clear that map.
     */
    public final HashMap<String, Long> reasonIdsByKey = new HashMap<>();

    /**
     * Per instance, so each delegate uses the manager of its own map.
     */
    public BubbleManager bubbleManager;
    /**
     * Inclusive scale range in which shouldShow allows icons; these are static, so all delegates
     * share them.
     */
    public static int minScaleLevel = 15;
    public static int maxScaleLevel = 20;
    public int iconSize = 50;
    public boolean visible = true;


    public UnreasonableRouteIconDelegate(@NonNull DidiMapExt map, @NonNull MapManagerDelegate mapControlDelegate) {
        this.map = map;
        this.bubbleManager = map.getBubbleManager();
        this.mapControlDelegate = mapControlDelegate;

        iconLoader = new UnreasonRouteIconBitmapLoader(HWContextProvider.getContext());
        // The bitmap option built in addReasonBubble carries this same loader name.
        bubbleManager.registerBitmapLoader(UnreasonRouteIconBitmapLoader.loaderName, iconLoader);
        map.addScaleChangeListener(scaleListener);
    }

    public final void addReasonBubble(HashMap.Entry<String, ReasonForUnreasonableRouteIconParam> item) {
        if (item == null) {
            return;
        }
        ReasonForUnreasonableRouteIconParam icon = item.getValue();
        if (icon == null) {
            return;
        }
        // Example: entries "a" and "b" that both have reason id 7 produce one bubble, for
        // whichever entry comes first in the map's iteration order.
        if (keysByReasonId.containsKey(icon.reasonID)) {
            // 如果之前已经有该原因了，就不做重复的气泡
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions(icon.actualLocation);
        Bubble bubble = new Bubble(markerOptions);
        bubble.position(icon.actualLocation);
        // Types 4 and 5 get a lower z-index and priority than the others and are not rotated.
        if (icon.type == 4 || icon.type == 5) {
            bubble.setzIndex(12);
        } else {
            bubble.setzIndex(13);
        }
        bubble.setType(2);
        bubble.setCollisionType(49202);
        if (icon.type == 1) {
            bubble.setPriority(350);
        } else if (icon.type == 2) {
            bubble.setPriority(351);
        } else if (icon.type == 3) {
            bubble.setPriority(352);
        } else if (icon.type == 4 || icon.type == 5) {
            bubble.setPriority(349);
        }

        if (icon.type != 4 && icon.type != 5) {
            bubble.setAngle(icon.iconAngle);
            bubble.setGeoAngle(true);
        }

        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        overlayRect.anchorX = 0.5f;
        overlayRect.anchorY = 0.5f;
        overlayRect.width = iconLoader.iconWidth;
        overlayRect.height = iconLoader.iconHeight;
        UnreasonableRouteIconBitmapOpt bitmapOpt = new UnreasonableRouteIconBitmapOpt(bubble.getId(), UnreasonRouteIconBitmapLoader.loaderName);
        bitmapOpt.setNight(map.isNight());
        // 根据原因类型设置绘制图标的图片
        if (icon.type == 1) {
            bitmapOpt.setReasonType(icon.trafficRegulationsType);
        } else if (icon.type == 2) {
            bitmapOpt.setReasonType(5);
        } else if (icon.type == 3) {
            bitmapOpt.setReasonType(6);
        }else if (icon.type == 4) {
            bitmapOpt.setReasonType(8);
        }else if (icon.type == 5) {
            bitmapOpt.setReasonType(9);
        }
        overlayRect.resourcePaths = bitmapOpt;
        bubble.addOverlayRect(overlayRect);

        // The three maps are updated only once the bubble reaches a manager, so without one the
        // reason id stays unrecorded and a later call can try it again.
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);

            bubblesByKey.put(item.getKey(), bubble);
            keysByReasonId.put(icon.reasonID, item.getKey());
            reasonIdsByKey.put(item.getKey(), icon.reasonID);
        }
    }

    public void addReasonBubbles(HashMap<String, ReasonForUnreasonableRouteIconParam> icons) {
        if (icons == null || icons.isEmpty()) {
            return;
        }

        for (HashMap.Entry<String, ReasonForUnreasonableRouteIconParam> item : icons.entrySet()) {
            addReasonBubble(item);
        }

        // Collision is resolved once after the whole batch, not per bubble.
        bubbleManager.handleBubbleCollision();
    }

    public final void refreshVisibility(int scaleLevel) {
        // Reached from the scale listener on each scale change; updateVisibility also requests
        // collision handling itself.
        updateVisibility();

        bubbleManager.handleBubbleCollision();
    }

    public final void clearBubbles() {
        Iterator<HashMap.Entry<String, Bubble>> iterator = bubblesByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, Bubble> item = iterator.next();
            Bubble bubble = item.getValue();
            // Entries with a null bubble are skipped and stay in the maps.
            if (bubble == null) {
                continue;
            }

            bubbleManager.removeBubble(bubble.getId());

            String key = item.getKey();
            if (reasonIdsByKey.containsKey(key)) {
                Long reasonId = reasonIdsByKey.get(key);
                keysByReasonId.remove(reasonId);
                reasonIdsByKey.remove(key);
            }

            // Removing through the iterator avoids a ConcurrentModificationException during the
            // loop.
            iterator.remove();
        }
    }

    /**
     * A bubble with a null or empty key is not shown.
     */
    public final boolean shouldShow(String key) {
        // The key is checked first, so a bubble stored under an empty key stays hidden at any
        // scale.
        if (key == null || key.isEmpty()) {
            return false;
        }

        return map != null
                && map.getCurScaleLevel() >= minScaleLevel
                && map.getCurScaleLevel() <= maxScaleLevel
                && visible;
    }

    public final void updateVisibility() {
        Iterator<HashMap.Entry<String, Bubble>> iterator = bubblesByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, Bubble> item = iterator.next();
            Bubble bubble = item.getValue();
            bubble.setVisible(shouldShow(item.getKey()));
        }

        bubbleManager.handleBubbleCollision();
    }

    public void removeBubble(String trackId) {
        Bubble bubble = bubblesByKey.get(trackId);
        if (bubble == null) {
            return;
        }

        bubbleManager.removeBubble(bubble.getId());
        bubblesByKey.remove(trackId);

        if (reasonIdsByKey.containsKey(trackId)) {
            Long reasonId = reasonIdsByKey.get(trackId);
            keysByReasonId.remove(reasonId);
            reasonIdsByKey.remove(trackId);
        }
    }

    public void resetBubbles(HashMap<String, ReasonForUnreasonableRouteIconParam> icons) {
        // Clearing first also empties keysByReasonId, so reasons shown before are not skipped as
        // duplicates.
        clearBubbles();
        addReasonBubbles(icons);
    }

    /**
     * Applies the flag to all bubbles directly, without the scale check; the field is set after
     * the loop, so a repeat call with the same value returns early.
     */
    public void setVisible4(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        Iterator<HashMap.Entry<String, Bubble>> iterator = bubblesByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Bubble bubble = iterator.next().getValue();
            if (bubble == null) {
                continue;
            }

            bubble.setVisible(visible);
        }

        bubbleManager.handleBubbleCollision();
        this.visible = visible;
    }

    public final OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            // Reads the current level from the map rather than from the event.
            if (getMap() != null) {
                int scaleLevel = getMap().getCurScaleLevel();
                applyScaleLevel(scaleLevel);
            }
        }
    };

    private DidiMapExt getMap() {
        return map;
    }


    private void applyScaleLevel(int scaleLevel) {
        refreshVisibility(scaleLevel);
    }
}
