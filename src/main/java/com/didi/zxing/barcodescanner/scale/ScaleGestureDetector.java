package com.didi.zxing.barcodescanner.scale;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows a two-finger pinch. Unlike the platform's detector, its scale factor is the fingers'
 * span against the span when the pinch began (1.0 at the start, 2.0 once they are twice as far
 * apart), which the barcode view turns into zoom steps.
 */
public class ScaleGestureDetector {

    /**
     * Hears of a pinch: its beginning (true to follow it), each move, and its end.
     */
    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    public final Context context;
    public final OnScaleGestureListener listener;
    public boolean inProgress = false;
    public float startSpan;
    public float currentSpan;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public float getScaleFactor() {
        return startSpan > 0 ? currentSpan / startSpan : 1.0f;
    }

    /**
     * Always takes the event, so that a pinch isn't also a tap on the view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    startSpan = span(event);
                    currentSpan = startSpan;
                    inProgress = startSpan > 0 && listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    currentSpan = span(event);
                    listener.onScale(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
