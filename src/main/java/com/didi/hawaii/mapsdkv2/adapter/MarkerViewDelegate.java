/*
 * Places Android views on the map as marker views. Each added view is wrapped in a GLAndroidView
 * that is registered with the view manager and hosted in one shared, transparent FrameLayout
 * attached to the MapView. markerCount counts the live markers, so the container is created with
 * the first add and detached when remove brings the count back to zero. Position updates go
 * through the GLAndroidView handle that each MarkerView carries.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.alpha.maps.internal.MarkerViewControl;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerView;

import java.util.Map;

public class MarkerViewDelegate extends OverlayDelegate implements MarkerViewControl {

    @NonNull
    public final MapView mapView;
    @NonNull
    public final DidiMap didiMap;

    /**
     * Shared parent for all marker views; it is null until the first add and again after the last
     * removal.
     */
    public FrameLayout container = null;
    /**
     * Number of markers added and not yet removed; it decides when the container is dropped.
     */
    public int markerCount = 0;

    public MarkerViewDelegate(@NonNull GLViewManager glMapView,
                       @NonNull Map<String, Pair<?, GLOverlayView>> overlays,
                       @NonNull MapView mapView,
                       @NonNull DidiMap didiMap) {
        super(glMapView, overlays);
        this.mapView = mapView;
        this.didiMap = didiMap;
    }

    @Override
    public MarkerView add(View view, LatLng position) {
        // The default anchor of 0.5, 0.5 centres the view on the position.
        return addMarkerView(view, position, 0.5f, 0.5f);
    }

    public FrameLayout ensureContainer() {
        if (container == null) {
            container = new FrameLayout(context);
            // Alpha 0 keeps the container itself invisible, so only the marker views show.
            container.setBackgroundColor(Color.argb(0, 255, 255, 255));
            mapView.addView(container);
        }
        return container;
    }

    public static GLAndroidView asAndroidView(Object object) {
        if (object instanceof GLAndroidView) {
            return (GLAndroidView) object;
        } else {
            return null;
        }
    }

    @Override
    public void remove(MarkerView item, Object handler) {
        // Handlers that are not GLAndroidView instances are ignored and leave markerCount
        // unchanged.
        GLAndroidView androidView = asAndroidView(handler);
        if (androidView != null) {
            viewManager.removeView(androidView);
            // Pre-decrement: with one marker left, the count drops to 0 and the container is
            // removed and cleared, so the next add builds a fresh one.
            if (--markerCount == 0 && container != null) {
                mapView.removeView(container);
                container = null;
            }
        }
    }

    @Override
    public void setCenter(MarkerView item, Object handler, LatLng center) {
        GLAndroidView androidView = asAndroidView(handler);
        if (androidView != null) {
            androidView.setPosition(center);
        }
    }

    public MarkerView addMarkerView(View view, LatLng position, float anchorX, float anchorY) {
        // Once the map is destroyed, this returns null without touching the count or the
        // container.
        if (didiMap.isDestroyed()) {
            return null;
        }
        markerCount++;
        // Must run before the GLAndroidView is built, because the view is given container as its
        // parent.
        ensureContainer();
        GLAndroidView.Option option = new GLAndroidView.Option();
        option.setVisible(true);
        option.view = view;
        option.position = position;
        option.anchorX = anchorX;
        option.anchorY = anchorY;
        GLAndroidView androidView = new GLAndroidView(viewManager, option, container);
        viewManager.addView(androidView);
        return new MarkerView(this, androidView);
    }
}
