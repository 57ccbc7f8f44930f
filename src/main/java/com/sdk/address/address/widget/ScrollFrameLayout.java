/*
 * A FrameLayout acting as a nested-scrolling child. It watches vertical drags that pass through
 * it, intercepts once a drag is clearly vertical, and reports each move to the nested-scrolling
 * parent as a pre-scroll and a fast release as a pre-fling. onInterceptTouchEvent decides when a
 * drag starts and onTouchEvent feeds the moves. Both share downX, lastY, activePointerId, the
 * velocity tracker and isDragging. A nested scroll is started on ACTION_DOWN and stopped on UP or
 * CANCEL. touchBlocked stops gestures from becoming drags, while touchEnabled set to false
 * swallows all touch input.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 竖直方向拖动时，通过嵌套滚动把滑动和惯性分发给父布局。
 */
public class ScrollFrameLayout extends FrameLayout implements NestedScrollingChild {


    public ScrollFrameLayout(Context context) {
        super(context);
        initialize(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Minimum vertical distance in pixels before a move counts as a drag.
     */
    public int touchSlop;

    public NestedScrollingChildHelper nestedScrollingHelper;

    public float downX = 0;
    /**
     * Set on ACTION_DOWN and again when interception starts a drag; vertical distances are
     * measured from it.
     */
    public float lastY = 0;
    /**
     * Overwritten on every event with the pointer at that event's action index.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Obtained lazily on the first event, then recycled and nulled on UP or CANCEL.
     */
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    /**
     * While true, moves never start or feed a drag and UP sends no fling.
     */
    public boolean touchBlocked = false;
    public boolean touchEnabled = true;
    public boolean isDragging;

    private void initialize(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Enabled here so startNestedScroll and the dispatch calls reach a parent.
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    private void log(String msg) {
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * 回收速度追踪器
     */
    public final void recycleVelocityTracker() {
        // The null check makes repeated calls harmless.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * This and the other NestedScrollingChild methods forward to the helper, which tracks the
     * parent that accepted startNestedScroll.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Reporting true consumes the whole gesture here, so neither the children nor this
            // view's onTouchEvent see it.
            return true;
        }
    }

    public void setTouchBlocked(boolean blocked) {
        touchBlocked = blocked;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        activePointerId = event.getPointerId(index);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // A copy with raw screen coordinates is fed to the tracker, so velocity is measured in
        // screen space; the copy is recycled and the original event is left untouched.
        MotionEvent trackEvent = MotionEvent.obtain(event);
        trackEvent.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(trackEvent);
        trackEvent.recycle();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                downX = event.getX();
                lastY = event.getY();
                event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                log("MOVE : " + touchBlocked);
                if (!touchBlocked) {
                    int dx = (int) (event.getX() - downX);
                    // dy is negated so that a finger moving up gives a positive value. Example:
                    // the finger moves up 30 px and right 5 px with a slop of 24, so dy 30 passes
                    // both checks and a drag starts.
                    int dy = -(int) (event.getY() - lastY);
                    if (Math.abs(dy) < touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                        break;
                    }
                    isDragging = true;
                    lastY = event.getY();
                    // Returning true takes the rest of the gesture away from the children; later
                    // events arrive in onTouchEvent with isDragging already set.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                stopNestedScroll();
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!touchBlocked &&
                        isDragging) {
                    // Velocity is in pixels per second and is negated to match dy's sign; only a
                    // pre-fling is sent, and only above minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    log("onTouchEvent-UPUP " + yVelocity + ", " + minFlingVelocity);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
                    }
                }
                recycleVelocityTracker();
                isDragging = false;
                stopNestedScroll();
                break;
        }
        boolean result = super.onInterceptTouchEvent(event);
        log("onInterceptTouchEvent : " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        int index = event.getActionIndex();
        activePointerId = event.getPointerId(index);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        MotionEvent trackEvent = MotionEvent.obtain(event);
        trackEvent.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(trackEvent);
        trackEvent.recycle();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                downX = event.getX();
                lastY = event.getY();
                event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                log("MOVE : " + touchBlocked);
                if (!touchBlocked) {
                    event.getX();
                    // Measured against lastY, which this method does not update.
                    int dy = -(int) (event.getY() - lastY);
                    if (isDragging) {
                        // Fresh consumed and offset arrays are passed and then dropped, so what
                        // the parent consumes is not used here; the superclass does not see the
                        // move.
                        dispatchNestedPreScroll(0, dy, new int[]{0, 0}, new int[]{0, 0});
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                isDragging = false;
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_UP:
                // Same release handling as in onInterceptTouchEvent: an optional pre-fling, then
                // tracker cleanup and the end of the nested scroll.
                if (!touchBlocked && isDragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    log("onTouchEvent-UPUP " + yVelocity + ", " + minFlingVelocity);
                    if (Math.abs(yVelocity) > minFlingVelocity) {
                        dispatchNestedPreFling(0, -yVelocity);
                    }
                }
                recycleVelocityTracker();

                isDragging = false;
                stopNestedScroll();
                break;
        }
        // Events not handled above still go to the standard FrameLayout handling.
        boolean result = super.onTouchEvent(event);
        log("onTouchEvent : " + result);
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

}
