package com.didi.map.outer.model;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.outer.map.DidiMap;

/**
 * A mask over a {@link DidiMap}; it keeps its options, and with a timeout it takes itself off the
 * map once that many milliseconds have passed.
 */
public class MaskLayer {

    private final DidiMap map;
    private final String id;
    private MaskLayerOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable removeTask = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };
    private boolean removed;

    public MaskLayer(DidiMap map, String id, MaskLayerOptions options) {
        this.map = map;
        this.id = id;
        setOptions(options);
    }

    public String getId() {
        return id;
    }

    /** Takes the new options; a timeout in them starts anew. */
    public void setOptions(MaskLayerOptions options) {
        this.options = options == null ? new MaskLayerOptions() : options;
        handler.removeCallbacks(removeTask);
        if (this.options.getTimeout() > 0) {
            remove(this.options.getTimeout());
        }
    }

    public int getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(int zIndex) {
        options.zIndex(zIndex);
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public boolean isVisible() {
        return options.isVisible() && !removed;
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    /** Takes the mask off after the given milliseconds. */
    public void remove(long delayMs) {
        handler.removeCallbacks(removeTask);
        handler.postDelayed(removeTask, delayMs);
    }

    public void remove() {
        handler.removeCallbacks(removeTask);
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removeMaskLayer(this);
            }
        }
    }
}
