package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.Set;

/**
 * A two-finger gesture that starts once its threshold is passed, reports each move while both
 * fingers stay down, and ends when a finger lifts or the touch is cancelled.
 */
public abstract class ProgressiveGesture<L> extends BaseGesture<L> {
    private final Set<Integer> handledTypes = provideHandledTypes();
    private boolean inProgress;

    public ProgressiveGesture(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    /** The gesture types (see isBlockedByOther) this detector handles. */
    protected abstract Set<Integer> provideHandledTypes();

    /** True when the movement since the fingers went down passes this gesture's threshold. */
    protected abstract boolean thresholdPassed();

    /** Tells the listener the gesture began; false keeps it from starting. */
    protected abstract boolean onBegin();

    /** Tells the listener of the movement since the last call. */
    protected abstract void onProgress();

    protected abstract void onEnd();

    public Set<Integer> getHandledTypes() {
        return this.handledTypes;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    @Override
    public boolean onGestureEvent(MotionEvent event) {
        int action = event.getAction() & ACTION_MASK;
        if (this.inProgress) {
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2 && !this.secondaryPointerLifted) {
                onProgress();
                updatePreviousPoints();
                return true;
            }
            if (action == ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.inProgress = false;
                onEnd();
                return true;
            }
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2 && this.gestureActive
                && !this.secondaryPointerLifted && isBlockedByOther(provideGestureType()) && thresholdPassed()) {
            // The movement that passed the threshold starts the gesture; deltas count from here.
            if (onBegin()) {
                this.inProgress = true;
                updatePreviousPoints();
                return true;
            }
        }
        return false;
    }

    /** The type this detector asks the exclusive groups about. */
    protected int provideGestureType() {
        return this.handledTypes.iterator().next();
    }

    /** Distance between the two fingers, from the current or the previous points. */
    protected float span(boolean current) {
        PointF a = current ? this.currentPrimaryPoint : this.previousPrimaryPoint;
        PointF b = current ? this.currentSecondaryPoint : this.previousSecondaryPoint;
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /** Angle in degrees of the line from the first finger to the second. */
    protected float angle(boolean current) {
        PointF a = current ? this.currentPrimaryPoint : this.previousPrimaryPoint;
        PointF b = current ? this.currentSecondaryPoint : this.previousSecondaryPoint;
        return (float) Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
    }

    /** Movement of the point midway between the fingers: x for axis 0, y for axis 1. */
    protected float focalDelta(int axis) {
        if (axis == 0) {
            return (this.currentPrimaryPoint.x + this.currentSecondaryPoint.x - this.previousPrimaryPoint.x - this.previousSecondaryPoint.x) / 2F;
        }
        return (this.currentPrimaryPoint.y + this.currentSecondaryPoint.y - this.previousPrimaryPoint.y - this.previousSecondaryPoint.y) / 2F;
    }
}
