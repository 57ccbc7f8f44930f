package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * Two fingers one above the other pushed left or right together: each finger moves the pixel
 * threshold the same way, together they move the delta threshold, and their x differ by no more
 * than Constants.SIDEWAYS_THRESHOLD.
 */
public class SidewaysShoveGestureDetector extends ProgressiveGesture<SidewaysShoveGestureDetector.OnSidewaysShoveGestureListener> {
    public static final int GESTURE_TYPE = 14;
    private float pixelDeltaThreshold;
    private float deltaThreshold = Constants.DEFAULT_SHOVE_DISTANCE;

    public SidewaysShoveGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface OnSidewaysShoveGestureListener {
        boolean onSidewaysShoveBegin(SidewaysShoveGestureDetector detector);

        /** deltaPixels: the fingers' horizontal move since the last call, right positive. */
        boolean onSidewaysShove(SidewaysShoveGestureDetector detector, float deltaPixels);

        void onSidewaysShoveEnd(SidewaysShoveGestureDetector detector);
    }

    public void setPixelDeltaThresholdResource(int dimenId) {
        this.pixelDeltaThreshold = this.context.getResources().getDimension(dimenId);
    }

    public void setDeltaThreshold(float deltaThreshold) {
        this.deltaThreshold = deltaThreshold;
    }

    @Override
    protected Set<Integer> provideHandledTypes() {
        return Collections.singleton(GESTURE_TYPE);
    }

    @Override
    protected boolean thresholdPassed() {
        float first = this.currentPrimaryPoint.x - this.previousPrimaryPoint.x;
        float second = this.currentSecondaryPoint.x - this.previousSecondaryPoint.x;
        return first * second > 0F
                && Math.abs(first) >= this.pixelDeltaThreshold && Math.abs(second) >= this.pixelDeltaThreshold
                && Math.abs(focalDelta(0)) >= this.deltaThreshold
                && Math.abs(this.currentPrimaryPoint.x - this.currentSecondaryPoint.x) <= Constants.SIDEWAYS_THRESHOLD;
    }

    @Override
    protected boolean onBegin() {
        return this.listener.onSidewaysShoveBegin(this);
    }

    @Override
    protected void onProgress() {
        this.listener.onSidewaysShove(this, focalDelta(0));
    }

    @Override
    protected void onEnd() {
        if (this.listener != null) {
            this.listener.onSidewaysShoveEnd(this);
        }
    }
}
