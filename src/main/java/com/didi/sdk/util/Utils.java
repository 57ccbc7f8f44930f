package com.didi.sdk.util;

/**
 * Click guard shared by every screen.
 */
public class Utils {

    private static long sLastClickTime;

    /**
     * True for a click less than a second after the last accepted one; the window is shared by
     * all callers and only an accepted click restarts it.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long gap = time - sLastClickTime;
        if (0 < gap && gap < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
