package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

/** A gesture of two or more fingers that must be at least the span threshold apart. */
public abstract class MultiFingerGesture<L> extends BaseGesture<L> {
    protected float spanThreshold = Constants.SPAN_THRESHOLD;

    public MultiFingerGesture(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public void setSpanThresholdResource(int dimenId) {
        this.spanThreshold = this.context.getResources().getDimension(dimenId);
    }
}
