package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The linear variant of {@link InterceptTouchFrameLayout}: touches that reach it are consumed, so
 * they don't fall through to what lies below; its children still get them.
 */
public class InterceptTouchLinearLayout extends LinearLayout {

    public InterceptTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
