package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.core.base.OnMapScaleChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The base map of a view root: made by the engine once the render thread starts, it tells its
 * create callbacks, carries the map's gesture, locator and scale listeners, and takes the dynamic
 * traffic layer that its HWTrafficMapHandler asks the server for.
 */
public class GLBaseMapView extends GLView {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final BaseMapData mapResourceData = new BaseMapData();
    @NonNull
    public final HWTrafficMapHandler trafficMapHandler = new HWTrafficMapHandler(this);
    public MapEngine mapEngine;
    @Nullable
    public GLLocator locator;
    /** The root's callback (it starts the heartbeat), told first. */
    @Nullable
    public OnBaseMapCreateCallback onBaseMapCreateCallback;
    public final List<OnBaseMapCreateCallback> createCallbacks = new ArrayList<>();
    public volatile boolean created;
    @Nullable
    public LocatorChangedListener locatorChangedListener;
    @Nullable
    public volatile BaseMapAllGestureListener allGestureListener;
    @Nullable
    public OnMapScaleChangedListener scaleChangedListener;

    public GLBaseMapView(@NonNull GLViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public void setMapEngine(@NonNull MapEngine mapEngine) {
        this.mapEngine = mapEngine;
    }

    public void setOnBaseMapCreateCallback(@Nullable OnBaseMapCreateCallback callback) {
        onBaseMapCreateCallback = callback;
    }

    /** A callback added after the base map was made is told at once. */
    public void addOnBaseMapCreateCallback(@NonNull OnBaseMapCreateCallback callback) {
        synchronized (createCallbacks) {
            if (!created) {
                createCallbacks.add(callback);
                return;
            }
        }
        callback.onCreate();
    }

    public void setLocator(@NonNull GLLocator locator) {
        this.locator = locator;
    }

    /** On the render thread, first of all its work: the engine makes the base map. */
    public void onRenderThreadStart() {
        mapEngine.createBaseMap();
        List<OnBaseMapCreateCallback> callbacks;
        synchronized (createCallbacks) {
            created = true;
            callbacks = new ArrayList<>(createCallbacks);
            createCallbacks.clear();
        }
        if (onBaseMapCreateCallback != null) {
            onBaseMapCreateCallback.onCreate();
        }
        for (OnBaseMapCreateCallback callback : callbacks) {
            callback.onCreate();
        }
    }

    /** The engine draws over the host's whole size. */
    @Override
    public void onHostSizeChanged(final int width, final int height) {
        GLViewParent parent = mParent;
        if (parent != null) {
            parent.queueRenderTask(new RenderTask() {
                @Override
                public void run() {
                    mMapCanvas.setViewport(0, 0, width, height);
                }
            });
        }
    }

    /** The map goes: the task (releasing the engine on a shared context) runs first. */
    public void teardown(@Nullable Runnable task) {
        if (task != null) {
            task.run();
        }
        created = false;
        allGestureListener = null;
        locatorChangedListener = null;
        scaleChangedListener = null;
    }

    public void onHostResume() {
        mapEngine.onResume();
    }

    public void onHostPause() {
        mapEngine.onPause();
    }

    public void onHostDestroy() {
        synchronized (createCallbacks) {
            createCallbacks.clear();
        }
    }

    public void setLocatorChangedListener(@Nullable LocatorChangedListener listener) {
        locatorChangedListener = listener;
    }

    public void setAllGestureListener(@Nullable BaseMapAllGestureListener listener) {
        allGestureListener = listener;
    }

    public void setOnMapScaleChangedListener(@Nullable OnMapScaleChangedListener listener) {
        scaleChangedListener = listener;
    }

    public float getScale() {
        return mapEngine.getScale();
    }

    /** Hands the traffic layer's data (null without it) to the engine; the server's time (s). */
    public long updateDynamicLayer(String params, @Nullable byte[] data) {
        return mapEngine.updateDynamicLayer(params, data);
    }

    public void onDynamicLayerFailed(String params) {
        mapEngine.onDynamicLayerFailed(params);
    }

    /** Hears the locator move and turn (degrees). */
    public interface LocatorChangedListener {
        void onPositionChanged(double lng, double lat);

        void onAngleChanged(float angle);
    }
}
