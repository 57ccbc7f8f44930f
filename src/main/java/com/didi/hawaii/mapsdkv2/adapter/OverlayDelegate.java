/*
 * Base for the overlay delegates. It holds the shared map from overlay id to a pair of caller data
 * and GLOverlayView, and keeps that map in step with the view manager: adding registers the view
 * and stores it, and removing drops both.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

import java.util.Iterator;
import java.util.Map;

class OverlayDelegate {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final Map<String, Pair<?, GLOverlayView>> overlayMap;
    @NonNull
    public final Context context;

    public OverlayDelegate(@NonNull GLViewManager viewManager,
                    @NonNull Map<String, Pair<?, GLOverlayView>> overlays) {
        this.viewManager = viewManager;
        this.overlayMap = overlays;
        this.context = viewManager.getMapContext().getContext();
    }

    /**
     * Removes each view from the view manager and empties the map through the iterator, which
     * allows removal during the walk without a ConcurrentModificationException.
     */
    public static void clearOverlays(Map<String, Pair<?, GLOverlayView>> overlays,
                              GLViewManager viewManager) {
        Iterator<Map.Entry<String, Pair<?, GLOverlayView>>> iterator = overlays.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Pair<?, GLOverlayView>> overlayViewEntry = iterator.next();
            Pair<?, GLOverlayView> overlayViewPair = overlayViewEntry.getValue();
            viewManager.removeView(overlayViewPair.second);
            iterator.remove();
        }
    }

    /**
     * The view is added to the manager before it is stored; storing under an existing id replaces
     * that entry's pair.
     */
    public void putOverlay(String overlayId, Object data, GLOverlayView view) {
        viewManager.addView(view);
        overlayMap.put(overlayId, new Pair<>(data, view));
    }

    @Nullable
    public Pair<?, GLOverlayView> getOverlay(String name) {
        return overlayMap.get(name);
    }

    public void remove(String name) {
        // An unknown name yields null from the map and leaves the view manager untouched.
        Pair<?, GLOverlayView> pair = overlayMap.remove(name);
        if (pair != null) {
            viewManager.removeView(pair.second);
        }
    }
}
