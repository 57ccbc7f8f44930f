/*
 * Reads display metrics, configuration and system dimensions from a Context. It uses them to
 * convert between dp, sp and px and to report screen size, orientation, rotation and status bar
 * height. Each conversion rounds to the nearest int by adding 0.5 before the cast. The dp
 * conversions use density and the sp conversions use scaledDensity.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {

        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * Density
     *
     * @param context
     * @return density
     */
    public static float getDensity(Context context) {

        return getDisplayMetrics(context).density;
    }

    /**
     * Dp to px
     *
     * @param context Context
     * @param dpValue Dp value
     * @return Px value
     */
    public static int dpToPx(Context context, float dpValue) {

        final float scale = getDisplayMetrics(context).density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. The cast truncates
        // toward zero, so -10 dp gives (int)(-27.0) = -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Px to dp
     *
     * @param context Context
     * @param pxValue Px value
     * @return Dp value
     */
    public static int pxToDp(Context context, float pxValue) {

        final float scale = getDisplayMetrics(context).density;
        // Example: 45 px at density 3.0 gives 15.0 + 0.5, which truncates to 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Px to sp
     *
     * @param context Context
     * @param pxValue Px value
     * @return Sp value
     */
    public static int pxToSp(Context context, float pxValue) {

        // scaledDensity includes the user's font scale, so the result depends on the font size
        // setting as well as on screen density.
        final float scale = getDisplayMetrics(context).scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Sp to px
     *
     * @param context Context
     * @param spValue Sp value
     * @return Px value
     */
    public static int spToPx(Context context, float spValue) {

        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getOrientation(Context context) {

        // Returns a Configuration.ORIENTATION_* constant for the current resources configuration,
        // which isPortrait compares against.
        return context.getResources().getConfiguration().orientation;

    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenHeight(Context context) {
        // Height and width come from the display metrics of the given context's Resources, not
        // from the physical display.
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name. An id of 0 means it is absent, and the result then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // On builds that isFlyme4 matches, the pixel size read above is doubled; a 0 result stays
        // 0.
        if (isFlyme4()) {
            result *= 2;
        }
        return result;
    }

    public static int getRotation(Window window) {
        // Returns a Surface.ROTATION_* constant for the default display of the window's
        // WindowManager.
        return window.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static boolean isFlyme4() {

        // Only OS version 4.4.4 is examined. The incremental build string is checked first, and
        // the display build string is used only when incremental is empty.
        if ("4.4.4".equals(WsgSecInfo.getOsVersion())) {
            //判断是否为 4.4.4 上的魅族 Flyme OS 4
            String incremental = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
            if (!TextUtils.isEmpty(incremental)) {
                return incremental.contains("Flyme_OS_4");
            } else {
                return display.contains("Flyme OS 4");
            }
        }
        return false;
    }

}
