package com.didi.beatles.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that takes the touches away from its children while its callback asks it to (a list inside
 * that has shown all it holds lets the notice around it be dragged).
 */
public class IMInterceptEventLinearLayout extends LinearLayout {

    /** Asked at each touch whether the layout takes it. */
    public interface InterceptCallback {
        boolean shouldIntercept();
    }

    private InterceptCallback callback;

    public IMInterceptEventLinearLayout(Context context) {
        super(context);
    }

    public IMInterceptEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerInterceptListener(InterceptCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callback != null && callback.shouldIntercept()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
