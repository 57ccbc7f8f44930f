/*
 * Gives ObjectAnimator, which finds getter and setter pairs by reflection, view-style property
 * names (alpha, rotation, translationX/Y, scaleX/Y) that act on a map Marker. Translation maps
 * onto the marker's offset, and scale onto a PointF held by the wrapper. Width, height, background
 * color, rotationX/Y and skew have getters that return fixed or screen values and setters that do
 * nothing, so animating them leaves the marker unchanged.
 */
package com.didi.hummerx.internal.didimap.anim;

import android.graphics.Color;
import android.graphics.PointF;

import com.didi.common.map.model.Marker;

import java.io.Serializable;

public class MarkerAnimationWrapper implements Serializable {

    private Marker mTarget;
    /**
     * Holds the scale for both axes, starting at (1, 1). The marker's own scale is never read
     * back, and start builds a new wrapper for each run, so scaling always begins from 1.
     */
    private PointF point = new PointF(1, 1);

    public MarkerAnimationWrapper(Marker target) {
        mTarget = target;
    }

    public float getAlpha() {
        return mTarget.getAlpha();
    }

    public float getRotation() {
        return mTarget.getRotation();
    }

    public float getTranslationX() {
        return mTarget.getOffset().x;
    }

    public float getTranslationY() {
        return mTarget.getOffset().y;
    }

    public float getScaleX() {
        return point.x;
    }

    public float getScaleY() {
        return point.y;
    }

    @Deprecated
    public int getWidth() {
        // Reports the width of the marker's on-screen rectangle, while setWidth ignores its
        // argument.
        return mTarget.getScreenRect().width();
    }

    @Deprecated
    public void setWidth(int width) {
    }

    @Deprecated
    public int getHeight() {
        return mTarget.getScreenRect().height();
    }

    @Deprecated
    public void setHeight(int height) {
    }

    @Deprecated
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Deprecated
    public void setBackgroundColor(int color) {
    }

    @Deprecated
    public float getRotationX() {
        return 0;
    }

    @Deprecated
    public void setRotationX(float rotationX) {
    }

    @Deprecated
    public float getRotationY() {
        return 0;
    }

    @Deprecated
    public void setRotationY(float rotationY) {
    }

    @Deprecated
    public float getSkewX() {
        return 0;
    }

    @Deprecated
    public void setSkewX(float skewX) {
    }

    @Deprecated
    public float getSkewY() {
        return 0;
    }

    @Deprecated
    public void setSkewY(float skewY) {
    }


    public void setRotation(float rotation) {
        mTarget.setRotation(rotation);
    }

    public void setAlpha(float alpha) {
        mTarget.setAlpha(alpha);
    }


    public void setScaleX(float scaleX) {
        point.x = scaleX;
        // The same PointF is passed each time, so setting one axis keeps the other. For example,
        // setScaleY(0.5) followed by setScaleX(2) applies (2, 0.5).
        mTarget.setScale(point);
    }

    public void setScaleY(float scaleY) {
        point.y = scaleY;
        mTarget.setScale(point);
    }

    public void setTranslationX(float translationX) {
        // Reads the current offset, changes only x and writes it back, so y keeps its value.
        PointF p = mTarget.getOffset();
        p.x = translationX;
        mTarget.setOffset(p);
    }

    public void setTranslationY(float translationY) {
        PointF p = mTarget.getOffset();
        // Changes only y and keeps the x already in the offset.
        p.y = translationY;
        mTarget.setOffset(p);
    }
}
