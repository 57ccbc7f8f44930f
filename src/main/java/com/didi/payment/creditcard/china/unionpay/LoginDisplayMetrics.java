/*
 * Gives display density and screen width through static fields. getDensity reads the density from
 * resources once, then returns the stored value. getScreenWidth returns the width given to
 * setScreenWidth if it is positive, otherwise the current widthPixels, which it does not store.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;
import android.util.DisplayMetrics;

public class LoginDisplayMetrics {
    public static int screenWidth = 0;
    public static float density = 0;
    public static final String TAG = "LoginDisplayMetrics";

    public static float getDensity(Context context) {
        if (density <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            LoginDisplayMetrics.density = displayMetrics.density;
        }
        return LoginDisplayMetrics.density;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            new StringBuilder().append("LoginDisplayMetrics getWidthPixels:").append(displayMetrics.widthPixels);
            return displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * A value of zero or less makes getScreenWidth fall back to the display width.
     */
    public static void setScreenWidth(int width) {
        screenWidth = width;
    }
}
