package com.didi.common.map.model.collision;

import android.graphics.Rect;

/**
 * Holds a screen Rect (a null bounds value is allowed and stored as given) and whether the group
 * uses the map's default collision engine.
 */
public class CollisionGroupOption {
    public Rect bounds;
    public boolean useDefaultCollisionEngine;

    public Rect getBounds() {
        return bounds;
    }

    public CollisionGroupOption setBounds(Rect bounds) {
        this.bounds = bounds;
        return this;
    }

    public CollisionGroupOption setUseDefaultCollisionEngine(boolean useDefaultCollisionEngine) {
        this.useDefaultCollisionEngine = useDefaultCollisionEngine;
        return this;
    }
}
