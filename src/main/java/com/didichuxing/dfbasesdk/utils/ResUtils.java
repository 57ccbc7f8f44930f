/*
 * Reads app resources through the application context from AppContextHolder and converts between
 * px, dp and sp using the system DisplayMetrics kept in a static field. Screen size and density
 * come from those same metrics. Orientation and rotation are read from the context or window
 * passed in.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import androidx.annotation.StringRes;

import com.didichuxing.dfbasesdk.AppContextHolder;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * resource工具，获取资源、转换资源单位等
 */
public class ResUtils {
    /**
     * Captured once from Resources.getSystem() when the class loads, not from the app context. It
     * is public and non-final, so it can be replaced, and every unit conversion and screen-size
     * getter reads it.
     */
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static int getColor2(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    public static int getDimensionPixelOffset2(int dimenRes) {
        return getResources2().getDimensionPixelOffset(dimenRes);
    }

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static Resources getResources2() {
        return getContext().getResources();
    }

    public static String getString2(@StringRes int strRes) {
        return getContext().getString(strRes);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /**
     * px->dp
     *
     * @param value value
     * @return int
     */
    public static int pxToDp(int value) {
        // Rounds to the nearest value: at density 3.0, 100 px gives 33.33 and so 33.
        return Math.round(value / getDensity());
    }

    /**
     * dp->px
     *
     * @param dp dp
     * @return int
     */
    public static int dpToPx(float dp) {
        // The cast truncates instead of rounding: at density 2.0, 10.3 dp gives 20.6 px and so 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕密度
     *
     * @return float
     */
    public static float getDensity() {
        return displayMetrics.density;
    }

	/**
	 * 读取res/raw下的文本文件内容
	 * @param resId
	 * @return 存在问题返回null
	 */
    public static String readRawResource(int resId) {
        InputStream is = null;
        String result = null;
        try {
            is = ResUtils.getResources2().openRawResource(resId);
            result = IOUtils.readString(is, Charset.forName("UTF-8"));
        } catch (Exception e) {
            LogUtils.printException(e);
        } finally {
            // Runs on both paths, so the stream is closed even when reading fails; in that case
            // the method returns null.
            IOUtils.closeQuietly(is);
        }
        return result;
    }
	
	public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getDisplayRotation(Window window) {
        // Returns one of the Surface.ROTATION_ constants for the window's default display.
        return window.getWindowManager().getDefaultDisplay().getRotation();
    }

}
