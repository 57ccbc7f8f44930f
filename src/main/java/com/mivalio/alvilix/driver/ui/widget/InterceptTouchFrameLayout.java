/*
 * A FrameLayout that can take every touch away from its children, set only by the interceptTouch
 * XML attribute, which defaults to false. onTouchEvent always returns true, so a touch that
 * reaches this layout is never passed on to views behind it.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mivalio.alvilix.driver.R;

public class InterceptTouchFrameLayout extends FrameLayout {

    private boolean interceptTouch;

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.InterceptTouchFrameLayout);
        interceptTouch = a.getBoolean(R.styleable.InterceptTouchFrameLayout_interceptTouch,false);
        a.recycle();
    }

    public InterceptTouchFrameLayout(Context context) {
        // Created from code, interceptTouch stays false and this class has no setter for it.
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
