/*
 * LinearLayout that reports its measured width and height to an optional OnHeightChangeListener
 * after each measure pass. Its constructors only forward to LinearLayout.
 */
package com.didi.alvilix.driver.base.hummer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CustomLinearLayout extends LinearLayout {
    public static final String TAG = "CustomLinearLayout";
    public OnHeightChangeListener heightChangeListener;

    public OnHeightChangeListener getmOnHeightChangeListener() {
        return heightChangeListener;
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The listener is called on every onMeasure, even when the size has not changed. It must
        // come after super.onMeasure because it reads the measured values that call sets.
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(getMeasuredWidth(),getMeasuredHeight());
        }

    }


    public void setOnHeightChangeListener( OnHeightChangeListener listener){
        this.heightChangeListener=listener;
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
