/*
 * A Scroller whose scrolls always last the duration field, 300 ms unless setDuration changes it,
 * with a linear interpolator by default. Both startScroll overloads end in the five-argument one,
 * which ignores its duration argument.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 平滑滚动scroller
 * startScroll 统一使用设定的时长，默认线性插值
 */
public class SmoothScroller extends Scroller {
    public int duration = 300;

    public SmoothScroller(Context context) {
        this(context, new LinearInterpolator());
    }

    public SmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Only scrolls started after this call use the new value.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Uses this.duration, not the parameter, so a caller passing 600 still gets 300 unless
        // setDuration was called.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
