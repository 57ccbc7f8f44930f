package com.didi.common.map.model.collision;

import android.graphics.Rect;

/**
 * Holds only a screen Rect. A null bounds value is allowed and stored as given.
 */
public class CollisionGroupOption {
    public Rect bounds;

    public Rect getBounds() {
        return bounds;
    }

    public CollisionGroupOption setBounds(Rect bounds) {
        this.bounds = bounds;
        return this;
    }
}
