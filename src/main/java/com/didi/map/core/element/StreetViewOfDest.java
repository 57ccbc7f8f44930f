package com.didi.map.core.element;

import android.graphics.drawable.Drawable;

/**
 * The picture of the destination's street that navigation shows near the end of a route, and
 * whether the engine has it active (to show) or not.
 */
public class StreetViewOfDest {
    private final Drawable img;
    private final boolean active;

    public StreetViewOfDest(Drawable img, boolean active) {
        this.img = img;
        this.active = active;
    }

    public Drawable getImg() {
        return img;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "StreetViewOfDest{active=" + active + ", img=" + img + "}";
    }
}
