package com.didi.map.hawaii.slidingdowngrade.anim;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The car's smooth slide when it is drawn from raw positions (the downgrade of the route-bound
 * car animation): each queued position is reached in a straight line over its own duration, one
 * after another, a frame every 16 ms on the main thread. The marker is already on the given map.
 */
public class DownGradeSlidingAnimator implements ISlidingAnimator {
    private final Marker marker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<SlidingMeta> pending = new LinkedList<>();
    private static final long FRAME_MILLIS = 16;
    private Runnable running;
    private boolean destroyed;

    public DownGradeSlidingAnimator(DidiMap map, Marker marker) {
        this.marker = marker;
    }

    @Override
    public void bind(MarkerInfo markerInfo, SlidingMeta start) {
        if (markerInfo == null || markerInfo.latLng == null) {
            return;
        }
        marker.setPosition(markerInfo.latLng);
        marker.setRotateAngle(markerInfo.angle);
    }

    @Override
    public void updatePosition(final SlidingMeta meta, boolean animate) {
        if (meta == null || meta.coordinate == null) {
            return;
        }
        if (animate) {
            insertAnimParamsCollection(Collections.singletonList(meta));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.clear();
                }
                cancelRunning();
                if (!destroyed) {
                    marker.setPosition(new LatLng(meta.coordinate.getLat(), meta.coordinate.getLng()));
                    if (meta.angleSensitive) {
                        marker.setRotateAngle(meta.angle);
                    }
                }
            }
        });
    }

    @Override
    public void insertAnimParamsCollection(List<SlidingMeta> metas) {
        if (metas == null || metas.isEmpty()) {
            return;
        }
        synchronized (pending) {
            for (SlidingMeta meta : metas) {
                if (meta != null && meta.coordinate != null) {
                    pending.add(meta);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running == null) {
                    slideToNext();
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        synchronized (pending) {
            pending.clear();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelRunning();
            }
        });
    }

    private void slideToNext() {
        final SlidingMeta meta;
        synchronized (pending) {
            meta = pending.poll();
        }
        if (meta == null || destroyed) {
            return;
        }
        final LatLng from = marker.getPosition();
        final LatLng to = new LatLng(meta.coordinate.getLat(), meta.coordinate.getLng());
        if (meta.angleSensitive) {
            marker.setRotateAngle(meta.angle);
        }
        if (from == null || meta.durationMillis <= 0) {
            marker.setPosition(to);
            slideToNext();
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        running = new Runnable() {
            @Override
            public void run() {
                if (running != this) {
                    return;
                }
                float f = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) meta.durationMillis);
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
                if (f < 1f) {
                    mainHandler.postDelayed(this, FRAME_MILLIS);
                } else {
                    running = null;
                    slideToNext();
                }
            }
        };
        mainHandler.post(running);
    }

    private void cancelRunning() {
        Runnable frame = running;
        running = null;
        if (frame != null) {
            mainHandler.removeCallbacks(frame);
        }
    }
}
