package com.didi.map.outer.model;

import android.graphics.PointF;

/** Every gesture on the map, one and two fingers; each returns whether it used the gesture. */
public interface MapAllGestureListener {

    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onMove(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onDoubleTapDown(float x, float y);

    boolean onDoubleTapMove(float x, float y);

    boolean onDoubleTapUp(float x, float y);

    boolean onScroll(float x, float y);

    boolean onFling(float x, float y);

    boolean onLongPress(float x, float y);

    boolean onTwoFingerDown();

    boolean onTwoFingerUp();

    boolean onTwoFingerSingleTap(float x, float y);

    boolean onTwoFingerRotate(PointF pf1, PointF pf2, float angle);

    boolean onTwoFingerMoveHorizontal(float x);

    boolean onTwoFingerMoveVertical(float y);

    boolean onTwoFingerMoveAgainst(PointF pf1, PointF pf2, double diffX, double diffY);

    void onMapStable();
}
