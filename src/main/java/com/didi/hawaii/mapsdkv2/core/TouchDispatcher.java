package com.didi.hawaii.mapsdkv2.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

/**
 * Turns the host view's touches into the base map's gestures: taps, double taps (and a finger
 * moving after the second tap), scrolls, flings, long presses, a second finger down and up. Each
 * goes to the base map's gesture listener; a scroll also moves the engine's camera (on the render
 * thread).
 */
final class TouchDispatcher {
    @NonNull
    public final GLViewRootImpl root;
    @NonNull
    public final MapEngine engine;
    public GestureDetector detector;
    /** Between a double tap's second down and its up. */
    public boolean inDoubleTap;

    TouchDispatcher(@NonNull GLViewRootImpl root, @NonNull MapEngine engine) {
        this.root = root;
        this.engine = engine;
    }

    @NonNull
    public final GestureDetector detector() {
        if (detector == null) {
            detector = new GestureDetector(root.mapContext.getContext(), new Gestures(), root.mainHandler);
        }
        return detector;
    }

    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        BaseMapAllGestureListener listener = root.baseMapView.allGestureListener;
        boolean handled = detector().onTouchEvent(ev);
        if (listener == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                inDoubleTap = false;
            }
            return handled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    listener.onTwoFingerDown();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 2) {
                    listener.onTwoFingerUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inDoubleTap) {
                    listener.onDoubleTapMove(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inDoubleTap) {
                    inDoubleTap = false;
                    listener.onDoubleTapUp(ev.getX(), ev.getY());
                }
                listener.onUp(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                inDoubleTap = false;
                break;
            default:
                break;
        }
        return true;
    }

    final class Gestures extends GestureDetector.SimpleOnGestureListener {
        private BaseMapAllGestureListener listener() {
            return root.baseMapView.allGestureListener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            BaseMapAllGestureListener listener = listener();
            if (listener != null) {
                listener.onDown(e.getX(), e.getY());
            }
            // Without a down taken, the detector reports no later gesture.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            BaseMapAllGestureListener listener = listener();
            return listener != null && listener.onSingleTap(e.getX(), e.getY());
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            inDoubleTap = true;
            BaseMapAllGestureListener listener = listener();
            return listener != null && (listener.onDoubleTapDown(e.getX(), e.getY())
                    | listener.onDoubleTap(e.getX(), e.getY()));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (inDoubleTap) {
                return false;
            }
            // The engine is touched only on the render thread.
            root.queueRenderTask(new RenderTask() {
                @Override
                public void run() {
                    engine.moveBy(distanceX, distanceY);
                }
            });
            root.requestRenderIfReady();
            BaseMapAllGestureListener listener = listener();
            return listener != null && (listener.onScroll(distanceX, distanceY)
                    | listener.onMove(distanceX, distanceY));
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            BaseMapAllGestureListener listener = listener();
            return listener != null && listener.onFling(velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseMapAllGestureListener listener = listener();
            if (listener != null) {
                listener.onLongPress(e.getX(), e.getY());
            }
        }
    }
}
