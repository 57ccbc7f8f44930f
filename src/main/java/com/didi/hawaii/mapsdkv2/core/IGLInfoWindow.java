/*
 * The contract for an info window drawn as a map overlay, plus the Host it belongs to and a Holder
 * that keeps the host's current window. Holder.setWindow swaps views in the GLViewManager,
 * removing the old one before adding the new one. The bound getters answer only for a visible
 * GLMarkerInfoWindow. Removal happens at once with removeOverlay, or later on the main handler
 * with flushToHost.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.overlay.GLMarkerInfoWindow;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public interface IGLInfoWindow {
    boolean isVisible();

    int[] getIndices();

    LatLng getPosition();

    void setPosition(LatLng latLng);

    float getAnchorX();

    float getAnchorY();

    LatLngBounds getGeoBound();

    void setTouchableContent(String content);

    void attachToOverlay(HWBSManager bsManager, MapOverlay overlay);

    void detachFromOverlay(MapOverlay overlay);

    interface Host {
        void setActiveWindow(@Nullable IGLInfoWindow window);

        LatLng getPosition();

        boolean isActive();

        void setShown(boolean shown);

        LatLngBounds getGeoBound2();

        RectF getScreenBound2();

        void refresh();

        IGLInfoWindow getWindow();
    }

    final class Holder {
        @NonNull
        public final Host host;
        @NonNull
        public final GLViewManager viewManager;
        public GLOverlayView overlay;

        public Holder(@NonNull GLViewManager viewManager, @NonNull Host host) {
            this.viewManager = viewManager;
            this.host = host;
        }

        /**
         * Windows that are not a GLOverlayView map to null, so setWindow treats them like null and
         * removes the current overlay.
         */
        @Nullable
        public static GLOverlayView asOverlayView(IGLInfoWindow window) {
            return window instanceof GLOverlayView ? (GLOverlayView) window : null;
        }

        /**
         * overlay is only set from an IGLInfoWindow in setWindow, so this cast holds on that path.
         */
        public IGLInfoWindow getWindow() {
            return (IGLInfoWindow) overlay;
        }

        public LatLngBounds getOverlayGeoBound() {
            // Returns null when there is no overlay, when its visible field is false, or when it
            // is some other overlay type.
            if (overlay == null || !overlay.visible || !(overlay instanceof GLMarkerInfoWindow)) {
                return null;
            }
            return ((GLMarkerInfoWindow) overlay).getGeoBound();
        }

        public RectF getOverlayScreenBound() {
            if (overlay == null || !overlay.visible || !(overlay instanceof GLMarkerInfoWindow)) {
                return null;
            }
            return ((GLMarkerInfoWindow) overlay).getScreenBound();
        }

        public boolean isOverlayVisible() {
            return overlay != null && overlay.isVisible();
        }

        public void flushToHost() {
            // The check runs when the posted task runs. It therefore removes whatever overlay is
            // current then, not the one current at posting time.
            viewManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (overlay != null && overlay.isAdded()) {
                        viewManager.removeView(overlay);
                        overlay = null;
                    }
                }
            });
        }

        public void removeOverlay() {
            // An overlay that is not added keeps its reference and is not removed.
            if (overlay != null && overlay.isAdded()) {
                viewManager.removeView(overlay);
                overlay = null;
            }
        }

        public void setWindow(@Nullable IGLInfoWindow window) {
            GLOverlayView newView = asOverlayView(window);
            if (newView != null) {
                // When the new window is the current view, removal is skipped, so one view is not
                // removed and then added back.
                if (overlay != null && overlay != newView) {
                    viewManager.removeView(overlay);
                }
                overlay = newView;
                viewManager.addView(newView);
            } else if (overlay != null) {
                viewManager.removeView(overlay);
                overlay = null;
            }
        }

        public void setOverlayPosition(LatLng geoPoint) {
            if (overlay != null) {
                ((IGLInfoWindow) overlay).setPosition(geoPoint);
            }
        }

        public void setOverlayZIndex(int i) {
            if (overlay != null) {
                overlay.setZIndex(i);
            }
        }

        public void setOverlayVisible(boolean visible) {
            if (overlay != null) {
                overlay.setVisible(visible);
            }
        }
    }
}
