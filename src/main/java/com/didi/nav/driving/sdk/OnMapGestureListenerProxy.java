/*
 * Implements every callback of MapAllGestureListener with an empty body, returning false wherever
 * a boolean is expected. A subclass can therefore be registered as a complete listener while
 * overriding only the few events it handles. No state is kept and no call order is required.
 */
package com.didi.nav.driving.sdk;

import android.graphics.PointF;

import com.didi.map.outer.model.MapAllGestureListener;

/**
 * 地图手势事件代理：只感兴趣部分事件，可在外部重写自己关系的事件，减少不必要的写法。
 */
public class OnMapGestureListenerProxy implements MapAllGestureListener {
    /**
     * Coordinates are ignored here; like every boolean callback below, this returns false unless a
     * subclass overrides it.
     */
    @Override
    public boolean onMove(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF pf1, PointF pf2, float angle) {
        return false;
    }

    @Override
    public boolean onUp(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onDown(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onScroll(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onFling(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onLongPress(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapDown(final float x, final float y) {
        return false;
    }

    /**
     * Two-finger down and up carry no coordinates, only the event itself.
     */
    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap(final float x, final float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(final float x) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(final float y) {
        return false;
    }

    /**
     * Unlike the float-coordinate callbacks, this one receives both pointers plus their offsets as
     * doubles.
     */
    @Override
    public boolean onTwoFingerMoveAgainst(final PointF pf1, final PointF pf2, final double diffX, final double diffY) {
        return false;
    }

    /**
     * The only callback without a return value, so an override here reports nothing back to the
     * caller.
     */
    @Override
    public void onMapStable() {
        // nop...
    }
}
