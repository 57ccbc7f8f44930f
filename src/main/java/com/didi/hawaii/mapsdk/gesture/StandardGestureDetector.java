package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** One-finger taps, presses, scrolls and flings, through Android's GestureDetector. */
public class StandardGestureDetector extends BaseGesture<StandardGestureDetector.StandardOnGestureListener> {
    private GestureDetector detector;
    private StandardOnGestureListener detectorListener;

    public StandardGestureDetector(Context context, AndroidGesturesManager manager) {
        super(context, manager);
    }

    public interface StandardOnGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }

    @Override
    public boolean onGestureEvent(MotionEvent event) {
        if (this.listener == null || !this.enabled) {
            return false;
        }
        if (this.detector == null || this.detectorListener != this.listener) {
            this.detector = new GestureDetector(this.context, this.listener);
            this.detector.setOnDoubleTapListener(this.listener);
            this.detectorListener = this.listener;
        }
        return this.detector.onTouchEvent(event);
    }
}
