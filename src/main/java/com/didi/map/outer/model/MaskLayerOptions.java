package com.didi.map.outer.model;

/**
 * A mask over the whole map: its colour, order, kind, whether it shows and takes taps, and after
 * how many milliseconds it takes itself off (0: it stays).
 */
public class MaskLayerOptions {

    private int color;
    private int zIndex;
    private int layerType;
    private long timeout;
    private boolean visible = true;
    private boolean clickable;

    public MaskLayerOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public MaskLayerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public MaskLayerOptions layerType(int layerType) {
        this.layerType = layerType;
        return this;
    }

    public MaskLayerOptions timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public MaskLayerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MaskLayerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }
}
