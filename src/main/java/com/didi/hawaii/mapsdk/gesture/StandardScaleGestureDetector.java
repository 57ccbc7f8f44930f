package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/** Two fingers pinching: starts once the distance between them changed by the span threshold. */
public class StandardScaleGestureDetector extends ProgressiveGesture<StandardScaleGestureDetector.StandardOnScaleGestureListener> {
    public static final int GESTURE_TYPE = 1;
    private float spanThreshold = Constants.SCALE_SPAN_THRESHOLD;

    public StandardScaleGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface StandardOnScaleGestureListener {
        boolean onScaleBegin(StandardScaleGestureDetector detector);

        /** scaleFactor is the current span over the span at the last call. */
        boolean onScale(StandardScaleGestureDetector detector, float scaleFactor);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }

    public void setSpanThreshold(float spanThreshold) {
        this.spanThreshold = spanThreshold;
    }

    @Override
    protected Set<Integer> provideHandledTypes() {
        return Collections.singleton(GESTURE_TYPE);
    }

    @Override
    protected boolean thresholdPassed() {
        return Math.abs(span(true) - span(false)) >= this.spanThreshold;
    }

    @Override
    protected boolean onBegin() {
        return this.listener.onScaleBegin(this);
    }

    @Override
    protected void onProgress() {
        float previous = span(false);
        this.listener.onScale(this, previous > 0F ? span(true) / previous : 1F);
    }

    @Override
    protected void onEnd() {
        if (this.listener != null) {
            this.listener.onScaleEnd(this);
        }
    }
}
