package com.didi.beatles.im.common.util;

import android.os.SystemClock;

/** Helpers of the IM SDK's views. */
public final class IMUtils {

    /** Taps closer together than this are one tap. */
    private static final long DOUBLE_CLICK_WINDOW_MS = 500;

    private static long sLastClickTime;

    private IMUtils() {
    }

    /** Whether this tap comes too soon after the last one taken (which this one then isn't). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_WINDOW_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
