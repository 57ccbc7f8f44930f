/*
 * Flags a call that arrives within 500 ms of the previous one, with all callers sharing the static
 * lastClickTime.
 */
package com.garmetro.finance.dcep.util;

/**
 * 快速点击过滤
 */
public class DcepClickFilter {
    public static final long CLICK_INTERVAL_MILLIS = 500L;
    public static long lastClickTime = 0L;

    public static boolean isFastClick() {
        boolean are = false;
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // 2次点击间隔时间
        if (delta <= CLICK_INTERVAL_MILLIS) {
            are = true;
        }
        // Updated even when a click is rejected, so taps kept under 500 ms apart all count as
        // fast.
        lastClickTime = time;
        return are;
    }

}
