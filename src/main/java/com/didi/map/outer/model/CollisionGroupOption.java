package com.didi.map.outer.model;

import android.graphics.Rect;

/** A collision group's screen padding, inside which its markers are placed. */
public class CollisionGroupOption {

    private Rect screenPadding;

    public CollisionGroupOption screenPadding(Rect screenPadding) {
        this.screenPadding = screenPadding;
        return this;
    }

    public Rect getScreenPadding() {
        return screenPadding;
    }
}
