/*
 * A LinearLayout whose measured height is capped at maxHeight, which defaults to the screen height
 * minus the status bar and 60dp. Setting the intercept flag makes it take every touch from its
 * children.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.didi.payment.wallet.china.utils.UIUtils;

public class MaxHeightLinearLayout extends LinearLayout {

    public int maxHeight;
    public boolean intercept;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because it is clickable, the layout consumes touches that land on it instead of letting
        // them reach views behind it.
        setClickable(true);
        initMaxHeight();
    }

    public void initMaxHeight() {
        if (maxHeight <= 0) {
            // For example, a 2000px screen with a 60px status bar at density 3 gives 2000 - 60 -
            // 180 = 1760px.
            maxHeight = (UIUtils.getScreenHeight(getContext()) - UIUtils.getStatusBarHeight(getContext())) - UIUtils.dip2px(getContext(), 60.0F);
        }
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is clamped; an UNSPECIFIED spec becomes AT_MOST maxHeight so the cap
        // still applies.
        if (mode == MeasureSpec.UNSPECIFIED) {
            mode = MeasureSpec.AT_MOST;
            height = maxHeight;
        } else if (height > maxHeight) {
            height = maxHeight;
        }

        int heightSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec,heightSpec );
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When true, children never receive touch events; they go to this layout's own
        // onTouchEvent instead.
        return intercept;
    }
}
