package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A tap of two or more fingers: all lift within the time threshold of the first going down, none
 * moves more than the movement threshold, the first two are at least the span threshold apart,
 * and no scale or rotate is under way.
 */
public class MultiFingerTapGestureDetector extends MultiFingerGesture<MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener> {
    private final SparseArray<PointF> downPoints = new SparseArray<>();
    private float movementThreshold;
    private long timeThreshold = Constants.MULTI_TAP_TIMEOUT;
    private int fingers;
    private boolean invalid;

    public MultiFingerTapGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
        this.movementThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMultiFingerTapGestureListener {
        boolean onMultiFingerTap(MultiFingerTapGestureDetector detector, int pointersCount);
    }

    public void setMovementThresholdResource(int dimenId) {
        this.movementThreshold = this.context.getResources().getDimension(dimenId);
    }

    public void setTimeThreshold(long timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    @Override
    public boolean onGestureEvent(MotionEvent event) {
        int action = event.getAction() & ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downPoints.clear();
                this.fingers = 1;
                this.invalid = false;
                this.downPoints.put(event.getPointerId(0), new PointF(event.getX(0), event.getY(0)));
                return false;
            case ACTION_POINTER_DOWN:
                int index = event.getActionIndex();
                this.downPoints.put(event.getPointerId(index), new PointF(event.getX(index), event.getY(index)));
                this.fingers = Math.max(this.fingers, event.getPointerCount());
                if (event.getPointerCount() == 2
                        && Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) < this.spanThreshold) {
                    this.invalid = true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (hasActiveProgressive()) {
                    this.invalid = true; // a pinch or turn under way is no tap, though it ends before the fingers lift
                }
                for (int i = 0; i < event.getPointerCount(); i++) {
                    PointF down = this.downPoints.get(event.getPointerId(i));
                    if (down != null && Math.hypot(event.getX(i) - down.x, event.getY(i) - down.y) > this.movementThreshold) {
                        this.invalid = true;
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                this.invalid = true;
                return false;
            case MotionEvent.ACTION_UP:
                boolean tap = !this.invalid && this.fingers >= 2 && this.timeDelta <= this.timeThreshold
                        && this.listener != null && this.enabled && !hasActiveProgressive();
                this.invalid = true;
                return tap && this.listener.onMultiFingerTap(this, this.fingers);
            default:
                return false;
        }
    }
}
