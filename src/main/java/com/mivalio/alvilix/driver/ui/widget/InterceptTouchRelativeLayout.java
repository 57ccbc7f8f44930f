/*
 * A RelativeLayout whose children can be cut off from touches through setInterceptTouch. The flag
 * starts false and can be changed at any time. onTouchEvent always returns true, so touches that
 * reach the layout never fall through to views behind it.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRelativeLayout extends RelativeLayout {

    private boolean interceptTouch;

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            return true;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
