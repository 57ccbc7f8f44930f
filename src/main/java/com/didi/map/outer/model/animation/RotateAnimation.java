package com.didi.map.outer.model.animation;

/** Turns a marker from one angle to another about the pivot (x, y, z). */
public class RotateAnimation extends Animation {

    private final float fromAngle;

    private final float toAngle;

    private final float pivotX;

    private final float pivotY;

    private final float pivotZ;

    public RotateAnimation(float fromAngle, float toAngle, float pivotX, float pivotY, float pivotZ) {
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public float getFromAngle() {
        return fromAngle;
    }

    public float getToAngle() {
        return toAngle;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }
}
