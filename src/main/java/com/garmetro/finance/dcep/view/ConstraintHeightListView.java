/*
 * A ListView that caps its own height. The cap starts at 350dp, can be replaced by the maxHeight
 * XML attribute or by setMaxHeight, and is enforced in onMeasure by swapping the parent's height
 * spec for an AT_MOST spec of the cap.
 */
package com.garmetro.finance.dcep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.util.DcepUtils;

/**
 * 自定义listView设置最大高度
 *
 */

public class ConstraintHeightListView extends ListView {

    /**
     * Height cap in pixels; -1 means no cap applies.
     */
    public float maxHeight = 0f;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default cap set before the attributes are read, so a layout without maxHeight still gets
        // 350dp.
        maxHeight = DcepUtils.dpToPx(getContext(), 350);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0, defStyleAttr);
        int item = typedArray.getIndexCount();
        for (int i = 0; i < item; i++) {
            int arr = typedArray.getIndex(i);
            if (arr == R.styleable.ConstraintHeightListView_maxHeight) {
                // If the attribute cannot be resolved, getDimension returns -1, which turns the
                // cap off in onMeasure.
                maxHeight = typedArray.getDimension(arr, -1);
            }
        }
        typedArray.recycle();
    }

    /** Caps the list's height at the given pixels, as the maxHeight attribute does. */
    public void setMaxHeight(int maxHeightPx) {
        maxHeight = maxHeightPx;
        // Without a new layout pass the new cap would wait until something else triggered a
        // measure.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The cap is used only when it is above -1 and no larger than the size the parent offers.
        // For example, with a cap of 1050px and 1200px offered, the list measures AT_MOST 1050px;
        // with 800px offered, the parent's spec is kept.
        heightMeasureSpec = (maxHeight <= heightSize && maxHeight > -1) ? MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
