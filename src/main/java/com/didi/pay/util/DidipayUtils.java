/*
 * Static helpers for the payment module. They cover dp-to-pixel conversion with a cached display
 * density, status bar height with a 25 dp fallback, and screen width with an optional override.
 * They also read text from assets or streams, check arguments by throwing
 * IllegalArgumentException, and query power-save mode.
 */
package com.didi.pay.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 支付模块辅助方法类
 *
 */

public class DidipayUtils {

    public static int screenWidthOverride;
    /**
     * Zero until the first getDensity call reads it from the display metrics; after that it stays
     * cached for the process.
     */
    public static float density;


    public static float dpToPxFloat(Context context, float dp) {
        return dp * getDensity(context);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 2 dp at
        // density 2.75 is 5.5, plus 0.5 gives 6.
        return (int) (dp * getDensity(context) + 0.5);
    }

    public static float getDensity(Context context) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int getStatusBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        // getIdentifier returns 0 when the system dimen isn't found, which falls through to the 25
        // dp default.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                return res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return dpToPx(ctx, 25);
            }
        }
        return dpToPx(ctx, 25);
    }

    public static int getScreenWidth(Context ctx) {
        // An override of 0 or less means the real display width is used.
        if (screenWidthOverride <= 0) {
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            return displayMetrics.widthPixels;
        }
        return screenWidthOverride;
    }

    public static String readAsset(Context context, String filename) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When opening fails, inputStream stays null and readStream returns an empty string.
        return readStream(inputStream);
    }

    public static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and each line gets "\n" back, so non-empty text
            // ends with a newline and "\r\n" becomes "\n"; bytes are decoded with the platform
            // default charset.
            do {
                line = reader.readLine();
                if (line != null) {
                    sb.append(line).append("\n");
                }
            } while (line != null);

            reader.close();
            is.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on the error path too; a read error makes the
            // method return null, unlike the empty string for a null stream.
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return null;
    }

    public static void checkAngle(int angle) {
        // Both ends of 0..360 are accepted.
        if (angle < 0 || angle > 360) {
            throw new IllegalArgumentException(String.format("Illegal angle %d: must be >=0 and <=360", angle));
        }
    }

    public static void checkColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("You must provide at least 1 color");
        }
    }

    public static void checkNotNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(String.format("%s must be not null", name));
        }
    }

    public static void checkPositive(int value, String name) {
        // Zero is rejected as well as negatives; checkNonNegative below accepts zero.
        if (value <= 0) {
            throw new IllegalArgumentException(String.format("%s must not be null", name));
        }
    }

    public static void checkNonNegative(float value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(String.format("%s %f must be positive", name, value));
        }
    }

    public static void checkSpeed(float speed) {
        if (speed <= 0) {
            throw new IllegalArgumentException("Speed must be >= 0");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPowerSaveMode(@NonNull PowerManager powerManager) {
        try {
            return powerManager.isPowerSaveMode();

        } catch (Exception e) {

            return false;

        }
    }

    @SuppressLint("WrongConstant")
    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static void setScreenWidthOverride(int screenWidthOverride) {
        // Passing 0 or a negative value turns the override off for getScreenWidth.
        com.didi.pay.util.DidipayUtils.screenWidthOverride = screenWidthOverride;
    }

}
