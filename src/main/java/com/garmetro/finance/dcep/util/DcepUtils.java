/*
 * Collects static Android helpers. It reads asset text, runs argument checks that throw
 * IllegalArgumentException, converts dp to pixels with a cached display density, looks up status
 * bar height and screen width, and detects power-save mode. The density and an optional screen
 * width override are static state shared by every caller. A positive width set through
 * setScreenWidth takes precedence over the real display width.
 */
package com.garmetro.finance.dcep.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DcepUtils {
    /**
     * Zero until getDensity first reads it; once set, later contexts are not consulted.
     */
    public static float density;

    public static String readAssetAsString(Context context, String fileName) {
        InputStream stream = null;

        try {
            stream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening fails, the stream stays null, so readStream returns an empty string instead
        // of throwing.
        return readStream(stream);
    }

    /**
     * Accepts 0 through 360 inclusive.
     */
    public static void checkAngle(int angle) {
        if (angle < 0 || angle > 360) {
            throw new IllegalArgumentException(String.format("Illegal angle %d: must be >=0 and <=360", angle));
        }
    }

    public static void checkColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("You must provide at least 1 color");
        }
    }

    public static void checkNotNull(Object object, String name) {
        if (object == null) {
            throw new IllegalArgumentException(String.format("%s must be not null", name));
        }
    }

    public static void checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(String.format("%s must not be null", name));
        }
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static void checkNonNegative(float value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(String.format("%s %f must be positive", name, value));
        }
    }

    /**
     * Zero is rejected along with negative values.
     */
    public static void checkSpeed(float speed) {
        if (speed <= 0) {
            throw new IllegalArgumentException("Speed must be >= 0");
        }
    }

    // 屏幕宽度
    public static int overrideScreenWidth = 0;

    public static void setScreenWidth(int screenWidth) {
        overrideScreenWidth = screenWidth;
    }

    public static float dpToPx(Context context, float dp){
        return dp * getDensity(context);
    }

    public static int dpToPxRounded(Context context, float dp){
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 is 68.75
        // px, plus 0.5 is 69.25, giving 69.
        return (int)(0.5 + (double)(dpToPx(context, dp)));
    }

    public static float getDensity(Context context){
        if(density <= 0){
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int cachedStatusBarHeight = 0;

    public static int getStatusBarHeight(final Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own status_bar_height dimension. When it is absent, or its pixel
        // size cannot be read, 25 dp rounded to pixels is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0){
            return dpToPxRounded(context, 25);
        }

        try{
            return resources.getDimensionPixelSize(resourceId);
        }catch (Resources.NotFoundException notFoundEx){
            return dpToPxRounded(context, 25);
        }
    }

    public static int getScreenWidth(Context context) {
        if (overrideScreenWidth > 0){
            return overrideScreenWidth;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 将一个输入流中的内容读取为一个字符串
     */
    public static String readStream(InputStream is) {
        // A null stream yields an empty string; a read failure is printed and yields null.
        if (is == null){
            return "";
        }

        try{
            // Every line, the last included, is followed by a newline, so \r\n endings become \n
            // and any non-empty result ends in \n. The finally block closes the stream whether
            // reading succeeds or fails.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            do{
                line = reader.readLine();
                if (line != null){
                    sb.append(line);
                    sb.append("\n");
                }
            }while(line != null);
            reader.close();
            is.close();
            return sb.toString();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            try{
                is.close();
            }catch(IOException ex){
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPowerSaveMode(@NonNull PowerManager powerManager) {
        try {
            // Any exception from the PowerManager call is swallowed and reported as not in
            // power-save mode.
            return powerManager.isPowerSaveMode();
        } catch (Exception e) {
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    public static PowerManager getPowerManager(Context context) {
        // The literal equals Context.POWER_SERVICE.
        return (PowerManager) context.getSystemService("power");
    }
}
