/*
 * RecyclerView version of the same idea: after each measure pass it hands its measured width and
 * height to an optional OnHeightChangeListener. Its constructors only forward to RecyclerView.
 */
package com.didi.alvilix.driver.base.hummer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public static final String TAG = "CustomRecyclerView";
    public OnHeightChangeListener heightChangeListener;

    public OnHeightChangeListener getOnHeightChangeListener() {
        return heightChangeListener;
    }

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fires on every measure, not only when the height changes; a null listener, the default,
        // turns reporting off.
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    public void setOnHeightChangeListener( OnHeightChangeListener listener){
        this.heightChangeListener=listener;
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
