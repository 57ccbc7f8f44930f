package com.didi.hawaii.mapsdkv2.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

/**
 * The map's locator (the car or the position dot), which the engine draws: shown while it is on
 * the map.
 */
public class GLLocator extends GLView {
    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final MapEngine mapEngine;

    public GLLocator(@NonNull GLViewManager viewManager, @NonNull MapEngine mapEngine) {
        this.viewManager = viewManager;
        this.mapEngine = mapEngine;
    }

    @Override
    public void onAdded() {
        mMapCanvas.setLocatorEnabled(true);
    }

    @Override
    public void onRemove() {
        if (mMapCanvas != null) {
            mMapCanvas.setLocatorEnabled(false);
        }
    }

    /*
     * What the locator shows, as the map's locator delegate sets it. The engine that would draw
     * and animate it can't be had: a move puts the car at its end point at once, and the engine
     * hears the position and the breathing ring's switch.
     */
    @Nullable
    public volatile LatLng position;
    public volatile float angle;
    public volatile int naviMode;
    public volatile boolean carVisible = true;
    public volatile boolean compassVisible = true;
    public volatile boolean breathAnimHidden;
    public volatile boolean guideLineShown;
    public volatile boolean animating;
    public int zIndex;
    @Nullable
    public LatLng destination;
    @Nullable
    public Texture carTexture;
    @Nullable
    public Texture breathTexture;
    /** The compass's back and its north, south, east and west marks. */
    @Nullable
    public Texture[] compassTextures;
    @Nullable
    public OnNaviModeChangeListener naviModeChangeListener;

    /** Hears the locator's navigation mode change (0 normal, 1 and 2 the navigation modes). */
    public interface OnNaviModeChangeListener {
        void onNaviModeChange(int newMode);
    }

    public void setOnNaviModeChangeListener(@Nullable OnNaviModeChangeListener listener) {
        naviModeChangeListener = listener;
    }

    /** Runs the engine's part on the render thread once the locator is on a map. */
    public void queueToEngine(@NonNull RenderTask task) {
        GLViewParent parent = mParent;
        if (parent != null) {
            parent.queueRenderTask(task);
        }
    }

    /** The engine takes the position; the base map's locator listener hears the move and turn. */
    public void setPositionAndAngle(@Nullable final LatLng latLng, final float angle) {
        this.position = latLng;
        this.angle = angle;
        if (latLng != null) {
            queueToEngine(new RenderTask() {
                @Override
                public void run() {
                    mMapCanvas.setLocatorPosition(animating, latLng);
                    GLBaseMapView.LocatorChangedListener listener = viewManager.getBaseMapView().locatorChangedListener;
                    if (listener != null) {
                        listener.onPositionChanged(latLng.longitude, latLng.latitude);
                        listener.onAngleChanged(angle);
                    }
                }
            });
        }
    }

    @Nullable
    public LatLng getPosition() {
        return position;
    }

    public float getAngle() {
        return angle;
    }

    public void setNaviMode(int naviMode) {
        if (this.naviMode == naviMode) {
            return;
        }
        this.naviMode = naviMode;
        OnNaviModeChangeListener listener = naviModeChangeListener;
        if (listener != null) {
            listener.onNaviModeChange(naviMode);
        }
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setCarVisible(boolean visible) {
        carVisible = visible;
    }

    public boolean isCarVisible() {
        return carVisible;
    }

    public void setCompassVisible(boolean visible) {
        compassVisible = visible;
    }

    public boolean isCompassVisible() {
        return compassVisible;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setCarTexture(@NonNull Texture texture) {
        carTexture = texture;
    }

    public void setBreathTexture(@NonNull Texture texture) {
        breathTexture = texture;
    }

    public void setCompassTextures(@NonNull Texture back, @NonNull Texture north, @NonNull Texture south,
                                   @NonNull Texture east, @NonNull Texture west) {
        compassTextures = new Texture[]{back, north, south, east, west};
    }

    public void setBreathAnimHidden(final boolean hidden) {
        breathAnimHidden = hidden;
        queueToEngine(new RenderTask() {
            @Override
            public void run() {
                mMapCanvas.setLocatorBreathAnimHidden(hidden);
            }
        });
    }

    /** The point the guide line runs to from the car. */
    public void setDestination(@Nullable LatLng destination) {
        this.destination = destination;
    }

    public void showGuideLine(boolean show) {
        guideLineShown = show;
    }

    /** The car's place as bounds (a point: its icon's size is the engine's); null before it has one. */
    @Nullable
    public LatLngBounds getGeoBound() {
        LatLng at = position;
        return at == null ? null : new LatLngBounds(at, at);
    }

    /** The car's place on the screen; null before it has one or is on a map. */
    @Nullable
    public RectF getScreenBound() {
        LatLng at = position;
        MapCanvas canvas = mMapCanvas;
        if (at == null || canvas == null) {
            return null;
        }
        float[] point = canvas.toScreenLocation(at);
        return new RectF(point[0], point[1], point[0], point[1]);
    }

    public RectF getPiexBound(float scale) {
        return getScreenBound();
    }

    /** Moves the car to the position (the speed only paces the animation). */
    public void navigateToPosition(boolean animate, LatLng position, float speed) {
        moveTo(animate, position, angle);
    }

    /** Moves the car to the position, heading angleInDegree; true when it had a position to go to. */
    public boolean navigateToPosition(boolean animate, LatLng position, float angleInDegree, float speed,
                                      int pointIndex, int pointsCount, boolean resetAngle, long totalTime,
                                      long totalDistance) {
        if (position == null) {
            return false;
        }
        moveTo(animate, position, angleInDegree);
        return true;
    }

    public void navigateToPosition(boolean animate, LatLng position, float angle, float speed, float phase,
                                   float radius) {
        moveTo(animate, position, angle);
    }

    /** Moves the car along the path to its last point, heading angleInDegree. */
    public void navigateToPosition(boolean animate, @NonNull List<LatLng> path, float angleInDegree, float speedKmh,
                                   float acceleration, float v0, float latAngle) {
        moveTo(animate, path.get(path.size() - 1), angleInDegree);
    }

    public void moveTo(boolean animate, LatLng target, float heading) {
        if (target == null) {
            return;
        }
        animating = animate;
        setPositionAndAngle(target, heading);
    }

    public void stopAnimation() {
        animating = false;
    }
}
