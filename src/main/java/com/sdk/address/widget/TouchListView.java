/*
 * A ListView that decides per gesture whether a row or the list handles the touch.
 * onInterceptTouchEvent keeps the gesture at the list when the touched row is an open SweepView.
 * It lets fast horizontal moves pass to the child and tracks velocity between down and up.
 * onTouchEvent calls handleSwipe once, on the first move of a gesture, and rearms it on ACTION_UP.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;

import com.sdk.address.address.widget.SweepView;

public class TouchListView extends ListView {

    /**
     * Obtained on the first move seen by onInterceptTouchEvent and recycled on ACTION_UP,
     * ACTION_CANCEL or the next ACTION_DOWN.
     */
    public VelocityTracker velocityTracker;

    /**
     * Set false after the first handled move so handleSwipe runs once per gesture; reset on
     * ACTION_UP.
     */
    public boolean touchEnabled = true;

    public View touchedChild;

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture drops any tracker left from the previous one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            int mSelectedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // The list position is turned into a child index by subtracting the first visible
            // position, because getChildAt counts only views on screen: position 12 with first
            // visible 10 is child 2.
            if (mSelectedPosition != ListView.INVALID_POSITION) {
                // 该Item在当前可见的Item中的位置
                int visiblePosition= mSelectedPosition - this.getFirstVisiblePosition();
                // 取得对应的Item
                View mMySelectView = this.getChildAt(visiblePosition);
                if (mMySelectView != null &&  mMySelectView instanceof SweepView) {
                    // Touching an open swipe row intercepts the whole gesture at the list, so the
                    // row's own views do not receive it.
                    if (((SweepView) mMySelectView).isOpen()) {
                        return true;
                    }
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }  
            velocityTracker.addMovement(ev);  
            // Units of 1000 give velocities in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);  
            float xVelocity = velocityTracker.getXVelocity();  
            float yVelocity = velocityTracker.getYVelocity();
            // 横向滑动较快时不拦截，交给子view处理
            if (Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) > 100) {
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(velocityTracker != null) {
                velocityTracker.recycle();  
                velocityTracker = null;
            }
        }
        // All other cases keep ListView's normal intercept decision, so vertical drags still
        // scroll the list.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (touchEnabled) {
                handleSwipe(ev);
                touchEnabled = false;
            }
            break;
        case MotionEvent.ACTION_UP:
            touchEnabled = true;
            break;

        }
        return super.onTouchEvent(ev);

    }
    
    public final void handleSwipe(MotionEvent ev) {
    }
    
}
