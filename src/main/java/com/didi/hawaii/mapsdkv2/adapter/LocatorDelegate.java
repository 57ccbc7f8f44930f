/*
 * Adapts the public locator API onto the map canvas's GLLocator. Most calls forward straight to
 * glLocator, with bitmap descriptors turned into textures through the map context's Resources,
 * navigation modes clamped to 0, 1 or 2, and path segments gathered into a point list before
 * animating. The constructor registers a listener so that mode changes reported by GLLocator are
 * pushed into the Locator object. That object exists only after getLocator has been called, so
 * earlier changes are not kept. The context and the overlay bookkeeping come from OverlayDelegate.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.common.MathsUtils;
import com.didi.hawaii.mapsdkv2.core.GLLocator;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.Resources;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.alpha.maps.internal.ILocatorDelegate;
import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * delegate for locator
 */
public final class LocatorDelegate extends OverlayDelegate implements ILocatorDelegate {

    /**
     * Taken from the map canvas once at construction and used by every forwarding method below.
     */
    public final GLLocator glLocator;

    /**
     * locator instance
     */
    public Locator locator;

    public LocatorDelegate(@NonNull GLViewManager glMapView,
                    @NonNull Map<String, Pair<?, GLOverlayView>> overlays) {
        super(glMapView, overlays);
        glLocator = glMapView.getMapCanvas().getLocator();
        // The mode listener is registered only when the canvas supplies a locator.
        if (glLocator != null) {
            glLocator.setOnNaviModeChangeListener(new GLLocator.OnNaviModeChangeListener() {
                @Override
                public void onNaviModeChange(int newMode) {
                    // Mode changes that arrive before getLocator has created the Locator are not
                    // recorded anywhere.
                    if (locator != null) {
                        locator.setNaviMode(newMode);
                    }
                }
            });
        }
    }

    @Override
    public float getAngle() {
        return glLocator.getAngle();
    }

    @Override
    public Rect getBound() {
        LatLngBounds latLngBounds = glLocator.getGeoBound();
        if (latLngBounds != null) {
            return DataUtil.toRect(latLngBounds);
        }
        return null;
    }

    @Override
    public Locator getLocator(LocatorControl locatorControl) {
        // Created lazily on the first call and reused afterwards, so the locatorControl passed on
        // later calls has no effect.
        if (locator == null) {
            locator = new Locator(locatorControl);
        }
        return locator;
    }

    @Override
    public int getNaviMode() {
        int glNaviMode = glLocator.getNaviMode();
        // Any engine mode other than 1 or 2 is reported as 0; for example, 3 becomes 0.
        switch (glNaviMode) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public RectF getPiexBound(float scale) {
        return glLocator.getPiexBound(scale);
    }

    @Override
    public LatLng getPosition() {
        return glLocator.getPosition();
    }

    @Override
    public Rect getScreenBound() {
        RectF rectF = glLocator.getScreenBound();
        if (rectF != null) {
            // The int casts truncate toward zero, so left 10.7 becomes 10 and top -3.4 becomes -3.
            return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
        return null;
    }

    @Override
    public boolean isCarVisible() {
        return glLocator.isCarVisible();
    }

    @Override
    public boolean isCompassVisible() {
        return glLocator.isCompassVisible();
    }

    @Override
    public boolean navigateToPosition(boolean animate, LatLng position, float angleInDegree, float speed, int pointIndex, int pointsCount, boolean resetAngle, long totalTime, long totalDistance) {
        return glLocator.navigateToPosition(animate, position, angleInDegree, speed, pointIndex, pointsCount, resetAngle, totalTime, totalDistance);
    }

    @Override
    public void setBreathImage(BitmapDescriptor bd) {
        // A null descriptor, or one whose bitmap cannot be produced, leaves the current breath
        // texture unchanged.
        if (bd == null) {
            return;
        }
        Bitmap bitmap = bd.getBitmap(viewManager.getMapContext().getContext());
        if (bitmap == null) {
            return;
        }

        HWLog.info("", "setBreathImage");
        Resources res = viewManager.getMapContext().getResources();
        glLocator.setBreathTexture(Texture.fromBitmap(res, bitmap));
    }

    @Override
    public void setCarIcon(BitmapDescriptor bd) {
        // Same guard as setBreathImage: with no descriptor or no bitmap, the car texture stays as
        // it is.
        if (bd == null) return;

        Bitmap bitmap = bd.getBitmap(viewManager.getMapContext().getContext());
        if (bitmap == null) return;
        glLocator.setCarTexture(Texture.fromBitmap(viewManager.getMapContext().getResources(), bitmap));
    }

    @Override
    public void setCarVisible(boolean visible) {
        glLocator.setCarVisible(visible);
    }

    @Override
    public void setCarZIndex(float zIndex) {
        // Fractional z-indexes are truncated, so 2.9 and 2.1 both become 2.
        glLocator.setZIndex((int) zIndex);
    }

    @Override
    public void setCompassIcon(@NonNull CompassDescriptor compassDescriptor) {
        // Without a background descriptor the compass textures stay as they are.
        if ((compassDescriptor.getCompassBack() == null) )
            return;

        Bitmap compassBack = compassDescriptor.getCompassBack().getBitmap(viewManager.getMapContext().getContext());
        Bitmap northMark = compassDescriptor.getNorth().getBitmap(viewManager.getMapContext().getContext());
        Bitmap southMark = compassDescriptor.getSouth().getBitmap(viewManager.getMapContext().getContext());
        Bitmap eastMark = compassDescriptor.getEast().getBitmap(viewManager.getMapContext().getContext());
        Bitmap westMark = compassDescriptor.getWest().getBitmap(viewManager.getMapContext().getContext());

        // All five bitmaps must resolve; if any is missing, no texture is replaced, so the compass
        // never receives a partial set.
        if (compassBack == null || northMark == null || southMark == null ||
                eastMark == null || westMark == null ) {
            return;
        }
        Resources res = viewManager.getMapContext().getResources();
        glLocator.setCompassTextures(Texture.fromBitmap(res, compassBack),
                Texture.fromBitmap(res, northMark),
                Texture.fromBitmap(res, southMark),
                Texture.fromBitmap(res, eastMark),
                Texture.fromBitmap(res, westMark));
    }

    @Override
    public void setCompassZIndex(float zIndex) {
        // do nothing
    }

    @Override
    public void setCompassVisible(boolean visible) {
        glLocator.setCompassVisible(visible);
    }

    @Override
    public void setDestination(LatLng latLng) {
        glLocator.setDestination(latLng);
    }

    @Override
    public void setLocatorBreathAnimHidden(boolean hidden) {
        glLocator.setBreathAnimHidden(hidden);
    }

    @Override
    public void setNaviMode(int naviMode) {
        // Same clamping as getNaviMode: any value other than 1 or 2, including negative values,
        // becomes 0.
        switch (naviMode) {
            case 1:
                glLocator.setNaviMode(1);
                break;

            case 2:
                glLocator.setNaviMode(2);
                break;

            default:
                glLocator.setNaviMode(0);
                break;
        }
    }

    @Override
    public void setPositionAndAngle(LatLng latLng, float angle) {
        glLocator.setPositionAndAngle(latLng, angle);
    }

    @Override
    public void showGuideLine(boolean showHide) {
        glLocator.showGuideLine(showHide);
    }

    @Override
    public void stopNavigate() {
        glLocator.stopAnimation();
    }

    @Override
    public void navigateToPosition(boolean animation, LatLng position, float speed) {
        glLocator.navigateToPosition(animation, position, speed);
    }

    @Override
    public void navigateToPosition(boolean animation, LatLng position, float latAngle, float speed, float radius, float phase) {
        // radius is converted with MathsUtils.convert and passed as the last argument, after
        // phase.
        glLocator.navigateToPosition(animation, position, latAngle, speed, phase, (float) MathsUtils.convert(radius));
    }

    @Override
    public void navigateToPosition(boolean animation, float angleInDegree, float speedKmh, float v0, float acceleration,
                                   float latAngle, List<LatLng> pathPoints, int startIndex, int endIndex, @Nullable LatLng targetPoint) {
        List<LatLng> polylineLatlng = null;
        // Path points are collected only when animating; without animation, at most targetPoint is
        // sent.
        if (animation && pathPoints != null) {
            // endIndex is exclusive, so startIndex 3 and endIndex 6 copy points 3, 4 and 5; an
            // empty or reversed range copies nothing.
            int len = endIndex - startIndex;
            if (len > 0) {
                // The extra slot leaves room for the target point appended below.
                polylineLatlng = new ArrayList<>(len+1);
                for (int postion = startIndex; postion < endIndex; postion++) {
                    // If the range runs past the end of pathPoints, the whole call is abandoned
                    // and nothing reaches the locator; the range is not trimmed.
                    if (postion > pathPoints.size() - 1) {
                        return; // index past the end of the path
                    }
                    polylineLatlng.add(pathPoints.get(postion));
                }
            }
        }
        if (polylineLatlng == null) {
            polylineLatlng = new ArrayList<>(1);
        }
        if (targetPoint != null) {
            // A copy of the target is appended, so it is always the last point of the list.
            polylineLatlng.add(new LatLng(targetPoint.latitude, targetPoint.longitude));
        }

        // With no path points and no target there is nothing to move toward, so the locator is not
        // called.
        if (polylineLatlng.size() == 0) {
            return;
        }
        // The converted acceleration is passed before v0 in the locator's argument order.
        glLocator.navigateToPosition(animation, polylineLatlng, angleInDegree, speedKmh, (float) MathsUtils.convert(acceleration), v0, latAngle);
    }
}
