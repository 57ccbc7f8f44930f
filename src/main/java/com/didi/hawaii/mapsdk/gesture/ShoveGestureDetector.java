package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * Two fingers side by side pushed up or down together (tilting the map): each finger moves the
 * pixel threshold the same way, together they move the delta threshold, and their heights differ
 * by no more than the vertical threshold.
 */
public class ShoveGestureDetector extends ProgressiveGesture<ShoveGestureDetector.OnShoveGestureListener> {
    public static final int GESTURE_TYPE = 3;
    private float pixelDeltaThreshold;
    private float deltaThreshold = Constants.DEFAULT_SHOVE_DISTANCE;
    private float verticalThreshold = Constants.SHOVE_THRESHOLD;

    public ShoveGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface OnShoveGestureListener {
        boolean onShoveBegin(ShoveGestureDetector detector);

        /** deltaPixels: the fingers' vertical move since the last call, down positive. */
        boolean onShove(ShoveGestureDetector detector, float deltaPixels);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    public void setPixelDeltaThresholdResource(int dimenId) {
        this.pixelDeltaThreshold = this.context.getResources().getDimension(dimenId);
    }

    public void setDeltaThreshold(float deltaThreshold) {
        this.deltaThreshold = deltaThreshold;
    }

    public void setVerticalThresholdResource(int dimenId) {
        this.verticalThreshold = this.context.getResources().getDimension(dimenId);
    }

    @Override
    protected Set<Integer> provideHandledTypes() {
        return Collections.singleton(GESTURE_TYPE);
    }

    @Override
    protected boolean thresholdPassed() {
        float first = this.currentPrimaryPoint.y - this.previousPrimaryPoint.y;
        float second = this.currentSecondaryPoint.y - this.previousSecondaryPoint.y;
        return first * second > 0F
                && Math.abs(first) >= this.pixelDeltaThreshold && Math.abs(second) >= this.pixelDeltaThreshold
                && Math.abs(focalDelta(1)) >= this.deltaThreshold
                && Math.abs(this.currentPrimaryPoint.y - this.currentSecondaryPoint.y) <= this.verticalThreshold;
    }

    @Override
    protected boolean onBegin() {
        return this.listener.onShoveBegin(this);
    }

    @Override
    protected void onProgress() {
        this.listener.onShove(this, focalDelta(1));
    }

    @Override
    protected void onEnd() {
        if (this.listener != null) {
            this.listener.onShoveEnd(this);
        }
    }
}
