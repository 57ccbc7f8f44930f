package com.didi.map.outer.model;

import android.graphics.Rect;

/**
 * A collision stub: a screen area that takes part in the map's collision handling with its
 * priority, collision type and type, so that markers of lower priority keep clear of it.
 */
public class CollisionStubOption {

    private int collisionType;
    private int priority;
    private int type;
    private Rect screenBound;

    public CollisionStubOption collisionType(int collisionType) {
        this.collisionType = collisionType;
        return this;
    }

    public int getCollisionType() {
        return collisionType;
    }

    public CollisionStubOption priority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CollisionStubOption type(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public CollisionStubOption screenBound(Rect screenBound) {
        this.screenBound = screenBound;
        return this;
    }

    public Rect getScreenBound() {
        return screenBound;
    }
}
