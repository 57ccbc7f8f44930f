package com.didi.hawaii.mapsdkv2.core;

import android.graphics.PointF;

/**
 * Hears every gesture on the base map (screen pixels). Each answer says whether the listener took
 * the gesture.
 */
public interface BaseMapAllGestureListener {
    boolean onSingleTap(float x, float y);

    boolean onUp(float x, float y);

    boolean onDown(float x, float y);

    boolean onTwoFingerUp();

    boolean onTwoFingerDown();

    boolean onDoubleTapDown(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onDoubleTapMove(float x, float y);

    boolean onDoubleTapUp(float x, float y);

    boolean onTwoFingerSingleTap(float x, float y);

    boolean onTwoFingerRotate(PointF firstLocation, PointF secondLocation, float rotate);

    boolean onTwoFingerMoveVertical(float dy);

    boolean onTwoFingerMoveHorizontal(float dx);

    boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double direction, double line);

    boolean onFling(float velocityX, float velocityY);

    boolean onScroll(float distanceX, float distanceY);

    boolean onLongPress(float distanceX, float distanceY);

    boolean onMove(float distanceX, float distanceY);
}
