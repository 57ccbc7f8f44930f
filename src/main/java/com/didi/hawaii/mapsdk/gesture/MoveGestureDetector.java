package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/** Two fingers moving together: starts once the point between them has moved the threshold. */
public class MoveGestureDetector extends ProgressiveGesture<MoveGestureDetector.OnMoveGestureListener> {
    public static final int GESTURE_TYPE = 13;
    private float moveThreshold;

    public MoveGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface OnMoveGestureListener {
        boolean onMoveBegin(MoveGestureDetector detector);

        /** The point between the fingers moved by dx, dy pixels since the last call. */
        boolean onMove(MoveGestureDetector detector, float dx, float dy);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public void setMoveThresholdResource(int dimenId) {
        this.moveThreshold = this.context.getResources().getDimension(dimenId);
    }

    @Override
    protected Set<Integer> provideHandledTypes() {
        return Collections.singleton(GESTURE_TYPE);
    }

    @Override
    protected boolean thresholdPassed() {
        return Math.hypot(focalDelta(0), focalDelta(1)) > this.moveThreshold;
    }

    @Override
    protected boolean onBegin() {
        return this.listener.onMoveBegin(this);
    }

    @Override
    protected void onProgress() {
        this.listener.onMove(this, focalDelta(0), focalDelta(1));
    }

    @Override
    protected void onEnd() {
        if (this.listener != null) {
            this.listener.onMoveEnd(this);
        }
    }
}
