/*
 * A LinearLayout that caps its own height at maxHeight and can take touches away from its
 * children. When maxHeight is not already positive, the constructor sets it to screen height minus
 * status bar minus 60dp. onMeasure applies the cap on every measure pass, and setIntercept
 * switches child touch interception on or off.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.universal.pay.sdk.util.UIUtils;

public class UniversalPaymentBaseLinearLayout extends LinearLayout {
    private boolean intercept;
    /**
     * This field is public. A positive value already present when initMaxHeight runs is kept, and
     * onMeasure reads the field on each pass.
     */
    public int maxHeight;

    /**
     * 构造函数
     */
    public UniversalPaymentBaseLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * 初始化最大高度
     */
    public void initMaxHeight() {
        if (maxHeight <= 0) {
            //剩余安全间距60dp
            float gap = 60.0F;
            // Example: a 2000px screen, 60px status bar and density 3 give 2000 - 60 - 180 =
            // 1760px.
            maxHeight = UIUtils.getScreenHeight(getContext())
                    - UIUtils.getStatusbarHeight(getContext())
                    - UIUtils.dip2pxInt(getContext(), gap);
        }
    }

    /**
     * 获取拦截事件布尔标识
     * @return boolean
     */
    public boolean isIntercept() {
        return this.intercept;
    }

    /**
     * 拦截事件的响应
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When true, the layout takes every touch sequence from its children. Being clickable, it
        // also consumes touches, so they do not reach views behind it.
        return this.intercept;
    }

    /**
     * 构造函数
     */
    public UniversalPaymentBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        initMaxHeight();
    }

    /**
     * 测量该view的大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The size is capped, and an UNSPECIFIED spec is turned into AT_MOST so it still becomes at
        // most maxHeight.
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            // An unspecified height would otherwise let children grow without limit. Turning it
            // into AT_MOST maxHeight keeps the cap.
            heightMode = View.MeasureSpec.AT_MOST;
            heightSize = maxHeight;
        }
        // Example: EXACTLY 2500 with maxHeight 1760 becomes EXACTLY 1760, so an exact request
        // above the cap is trimmed as well.
        heightSize = heightSize > maxHeight ? maxHeight : heightSize;
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置是否拦截
     * @param intercept boolean
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
