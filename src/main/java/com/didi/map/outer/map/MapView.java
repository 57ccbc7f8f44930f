package com.didi.map.outer.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.map.core.SurfaceChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view that holds a map. Its map comes from the engine through {@link MapCreater}; the view
 * passes its life cycle on to the map.
 */
public class MapView extends FrameLayout {

    private final MapOptions options;
    private DidiMap map;
    private boolean destroyed;
    private final List<SurfaceChangeListener> surfaceChangeListeners = new CopyOnWriteArrayList<>();

    public MapView(Context context) {
        this(context, (MapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = new MapOptions();
    }

    public MapView(Context context, MapOptions options) {
        super(context);
        this.options = options == null ? new MapOptions() : options;
    }

    public MapOptions getMapOptions() {
        return options;
    }

    /** The map, made on first use; null once the view is destroyed. */
    public DidiMap getMap() {
        if (map == null && !destroyed) {
            map = MapCreater.getDidiMap(getContext(), this);
            if (map != null) {
                map.init(options);
            }
        }
        return map;
    }

    /** Hands the map to the callback on the main thread, once it is there. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                DidiMap m = getMap();
                if (m != null) {
                    callback.onMapReady(m);
                }
            }
        });
    }

    public void addSurfaceChangeListener(SurfaceChangeListener listener) {
        if (listener != null && !surfaceChangeListeners.contains(listener)) {
            surfaceChangeListeners.add(listener);
        }
    }

    public void removeSurfaceChangeListener(SurfaceChangeListener listener) {
        surfaceChangeListeners.remove(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (SurfaceChangeListener listener : surfaceChangeListeners) {
            listener.onSurfaceChange();
        }
    }

    public void onStart() {
    }

    public void onResume() {
        if (map != null) {
            map.onResume();
        }
    }

    public void onPause() {
        if (map != null) {
            map.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        if (map != null) {
            map.onDestroy();
            map = null;
        }
    }
}
