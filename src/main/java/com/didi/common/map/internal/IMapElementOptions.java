/*
 * Base for element option builders, holding z-index (default 0), visibility and clickability (both
 * default true) as public fields.
 */
package com.didi.common.map.internal;

/**
 * map element options base class
 *
 */
public abstract class IMapElementOptions {

    public int zIndex = 0;

    public boolean visible = true;

    public boolean clickable = true;

    /**
     * Each setter returns this typed as the base class, so a chain stops exposing subclass
     * setters.
     */
    public IMapElementOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public IMapElementOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public IMapElementOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

}
