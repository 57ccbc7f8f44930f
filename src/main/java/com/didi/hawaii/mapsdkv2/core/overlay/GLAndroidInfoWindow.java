/*
 * Map info window drawn as an Android view held in a FrameLayout, with its map anchor kept as the
 * geo position managed by GLAndroidView. Position reads and writes and the screen point are handed
 * to that base class; it reports no geographic bounds, and the touchable-content and overlay
 * attach and detach hooks have empty bodies.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.IGLInfoWindow;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public class GLAndroidInfoWindow extends GLAndroidView implements IGLInfoWindow {

    public GLAndroidInfoWindow(@NonNull GLViewManager viewManager, @NonNull GLAndroidView.Option option,
                               @NonNull FrameLayout layout) {
        super(viewManager, option, layout);
    }

    @Override
    public void setPosition(final LatLng position) {
        setGeoPosition(position);
    }

    @Override
    public LatLng getPosition() {
        return super.getGeoPosition();
    }

    @Override
    public LatLngBounds getGeoBound() {
        // Every call returns null, so callers get no bounding box for this window.
        return null;
    }

    @Override
    public void setTouchableContent(String content) {
    }

    @Override
    public int[] getScreenPoint() {
        return computeScreenPoint();
    }

    @Override
    public void attachToOverlay(HWBSManager hwbsManager, MapOverlay overlay) {

    }

    @Override
    public void detachFromOverlay(MapOverlay overlay) {

    }
}
