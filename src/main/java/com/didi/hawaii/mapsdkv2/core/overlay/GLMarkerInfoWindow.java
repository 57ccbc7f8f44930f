package com.didi.hawaii.mapsdkv2.core.overlay;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.IGLInfoWindow;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

/**
 * An info window that the map engine draws as a marker at its host's position. Its bounds are the
 * ones the engine reports for what it drew (none before it is drawn).
 */
public class GLMarkerInfoWindow extends GLMarker implements IGLInfoWindow {

    /** The engine overlay the window is attached to, and that overlay's bubble manager. */
    @Nullable
    public MapOverlay hostOverlay;
    @Nullable
    public HWBSManager bsManager;

    public GLMarkerInfoWindow(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
    }

    @Override
    public int[] getIndices() {
        return mDisplayId >= 0 ? new int[]{mDisplayId} : new int[0];
    }

    @Override
    public float getAnchorX() {
        return option.anchorX;
    }

    @Override
    public float getAnchorY() {
        return option.anchorY;
    }

    @Override
    public LatLngBounds getGeoBound() {
        return mMapCanvas == null || mDisplayId < 0 ? null : mMapCanvas.getOverlayBounds(mDisplayId);
    }

    /** The geographic bounds' corners on the screen. */
    @Override
    public RectF getScreenBound() {
        LatLngBounds bounds = getGeoBound();
        if (bounds == null) {
            return null;
        }
        float[] southWest = mMapCanvas.toScreenLocation(bounds.southwest);
        float[] northEast = mMapCanvas.toScreenLocation(bounds.northeast);
        RectF rect = new RectF(southWest[0], northEast[1], northEast[0], southWest[1]);
        rect.sort();
        return rect;
    }

    @Override
    public void attachToOverlay(HWBSManager bsManager, MapOverlay overlay) {
        this.bsManager = bsManager;
        this.hostOverlay = overlay;
    }

    @Override
    public void detachFromOverlay(MapOverlay overlay) {
        if (hostOverlay == overlay) {
            hostOverlay = null;
            bsManager = null;
        }
    }
}
