/*
 * RelativeLayout whose touch interception is a switch: while setIntercept(true) is in effect,
 * children get no touches. It is clickable, so touches on it are not passed to views behind. The
 * only constructor is the XML one, taking a Context and an AttributeSet.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class UniversalPaymentBaseRelativeLayout extends RelativeLayout {
    private boolean intercept;

    /**
     * 构造函数
     */
    public UniversalPaymentBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    /**
     * 获取拦截事件布尔标识
     * @return boolean
     */
    public boolean isIntercept() {
        return this.intercept;
    }

    /**
     * 拦截relativeLayout
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.intercept;
    }

    /**
     * 设置拦截布尔标识
     * @param intercept boolean
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
