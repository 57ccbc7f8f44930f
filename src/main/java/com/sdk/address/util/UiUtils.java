package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Unit and colour helpers of the address pages.
 */
public class UiUtils {

    /** dp to whole pixels, rounded, for the screen of context. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * A server colour as Color.parseColor takes it: "FF0000" or "0xFF0000" become "#FF0000";
     * null stays null.
     */
    public static String formatColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return color;
        }
        String c = color.trim();
        if (c.startsWith("0x") || c.startsWith("0X")) {
            c = c.substring(2);
        }
        return c.startsWith("#") ? c : "#" + c;
    }

    /** Like formatColor, but anything that isn't #RRGGBB or #AARRGGBB afterwards gives null. */
    public static String normalizeColor(String color) {
        String c = formatColor(color);
        return c != null && c.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})") ? c : null;
    }
}
