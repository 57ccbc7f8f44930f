/*
 * A LinearLayout that can be switched to take every touch away from its children, and that
 * consumes every touch reaching its own onTouchEvent. With interception off, children get touches
 * as usual, but a touch none of them handles still stops here and does not reach views behind or
 * below.
 */
package com.didi.alvilix.driver.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HomeInterceptLinearLayout extends LinearLayout {
    public HomeInterceptLinearLayout(Context context) {
        super(context);
    }

    /**
     * Defaults to false, so children get touches until setInterceptTouches(true) is called.
     */
    private boolean interceptTouches = false;

    public void setInterceptTouches(boolean isIntercept) {
        this.interceptTouches = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouches) {
            // Returning true sends the gesture to this view's onTouchEvent and gives the children
            // a cancel event.
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always true, so every gesture that reaches this layout is consumed here and the parent's
        // onTouchEvent is not called for it.
        return true;
    }

    public HomeInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
