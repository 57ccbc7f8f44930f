package com.didi.universal.pay.sdk.util;

import android.content.Context;

/**
 * Sizes of the screen and of the cashier's views, in pixels.
 */
public class UIUtils {

    /** The given dp as whole pixels of the screen's density, rounded. */
    public static int dip2pxInt(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height as the system gives it; 0 when it gives none. */
    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
