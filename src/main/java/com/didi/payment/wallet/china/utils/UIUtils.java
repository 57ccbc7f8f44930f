/*
 * Converts dp values to pixels and reads screen and status-bar sizes, caching each result in a
 * public static field on the first call so later calls skip the system lookup. Nothing in this
 * class clears those caches, and resetDisplayConfig leaves them as they are.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

public class UIUtils {

    public static Integer screenWidth;
    public static Integer screenHeight;

    public static Float density;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates, e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Density comes from whichever context is passed first and is reused for every later call,
     * whatever context is then given.
     */
    public static float getDensity(Context context) {
        if (null == density) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Fills both screenWidth and screenHeight from the default display on the first call, but
     * returns only the height, so screenWidth stays null until this has run once.
     */
    public static int getScreenHeight(Context context){
        if (screenHeight != null) return screenHeight;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }


    public static Integer statusBarHeight;

    /**
     * Looks up the platform dimen named status_bar_height by name. When the id is 0 or the lookup
     * throws NotFoundException, it falls back to 25dp converted through dip2px. The result is
     * cached after the first call.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != null) return statusBarHeight;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException exception) {
                statusBarHeight = dip2px(context, 25f);
            }
        } else {
            statusBarHeight = dip2px(context, 25f);
        }
        return statusBarHeight;
    }

    /**
     * Replaces the resources' configuration with defaults while keeping the current display
     * metrics.
     */
    public static void resetDisplayConfig(Context context) {
        Resources resources = context.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
