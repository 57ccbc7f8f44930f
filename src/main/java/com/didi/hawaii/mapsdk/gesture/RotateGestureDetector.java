package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/** Two fingers turning: starts once the line between them turned by the angle threshold. */
public class RotateGestureDetector extends ProgressiveGesture<RotateGestureDetector.OnRotateGestureListener> {
    public static final int GESTURE_TYPE = 2;
    private float angleThreshold = Constants.ROTATE_THRESHOLD;

    public RotateGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        /** degrees: the turn since the last call, clockwise on screen positive. */
        boolean onRotate(RotateGestureDetector detector, float degrees);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public void setAngleThreshold(float angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    private float turn() {
        float degrees = angle(true) - angle(false);
        if (degrees > 180F) {
            degrees -= 360F;
        } else if (degrees < -180F) {
            degrees += 360F;
        }
        return degrees;
    }

    @Override
    protected Set<Integer> provideHandledTypes() {
        return Collections.singleton(GESTURE_TYPE);
    }

    @Override
    protected boolean thresholdPassed() {
        return Math.abs(turn()) >= this.angleThreshold;
    }

    @Override
    protected boolean onBegin() {
        return this.listener.onRotateBegin(this);
    }

    @Override
    protected void onProgress() {
        this.listener.onRotate(this, turn());
    }

    @Override
    protected void onEnd() {
        if (this.listener != null) {
            this.listener.onRotateEnd(this);
        }
    }
}
