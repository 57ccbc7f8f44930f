package com.didi.map.outer.model;

/** How a marker's info window shows: whether it shows, and its widest width in pixels. */
public class MarkerInfoWindowOption {

    private final int maxWidth;
    private final boolean visible;

    public MarkerInfoWindowOption(int maxWidth, boolean visible) {
        this.maxWidth = maxWidth;
        this.visible = visible;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Whether the window counts when the best view frames the marker. */
    public boolean bestViewInclude;
    /** The window's drawing order. */
    public int infoWindowZindex;
}
