/*
 * Static helpers for the safety screens: status-bar height, dp-to-pixel conversion, brace-marked
 * text coloring, posting work to the main thread, feature-toggle lookups and a double-tap guard.
 * They keep process-wide static state, namely the main-thread handler, the first density read and
 * the last accepted tap time, so some results depend on earlier calls.
 */
package com.didi.sdk.safety.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高频使用的工具类
 *
 */
public class Util {

    /**
     * Bound to the main looper at class load, so post works from any thread.
     */
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Boxed so that null can mean not yet read.
     */
    private static Float sDensity;
    private static final String OFFLINE_HOST = "http://test-host.example:8000/";
    /**
     * 两次有效点击的最小间隔
     */
    static final long SERIAL_CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; 0 means none yet.
     */
    private static long sLastClickTime;

    /**
     * 获取状态栏的高度
     */
    @SuppressLint("WrongConstant")
    public static int getStatusBarHeight(Context appContext) {
        // Stays 0 below Lollipop, when the lighting helper is NoneLightningCompatImpl, or when the
        // system dimension is missing.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (StatusBarLightingCompat.vr() == null
                    || !(StatusBarLightingCompat.vr() instanceof NoneLightningCompatImpl)) {
                int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }

        return statusBarHeight;
    }

    // convert from DP to PX
    public static int dip2pxInt(Context context, float dip) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dip * getDensity(context) + 0.5);
    }

    private static float getDensity(Context context) {
        // The first context's density is kept for the whole process, and later contexts are not
        // consulted.
        if (sDensity == null) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
        return sDensity;
    }

    /**
     * 匹配string中带花括号的内容，去掉花括号，并把内容变成橙色
     *
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder markTextOrange(String text) {
        return markTextColor(text, "#F76161");
    }


    /**
     * 匹配string中带花括号的内容，去掉花括号，并把内容变成color
     *
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder markTextColor(String text, String color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        int colorValue;
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown or malformed color,
            // so bad input falls back to the markTextOrange color.
            colorValue = Color.parseColor(color);
        } catch (Exception e) {
            colorValue = Color.parseColor("#F76161");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Non-greedy, so each match ends at the first closing brace after its opening brace.
        Pattern mPattern = Pattern.compile("(\\u007B)(.*?)(\\u007D)");
        Matcher matcher = mPattern.matcher(text);
        String match = "";
        // text and the builder are kept identical after each removal, so a fresh matcher on text
        // yields offsets that are valid in the builder. For a{bc}d{e}, the first pass turns {bc}
        // at 1..5 into bc and colors 1..3; the second pass finds {e} at 4..7 in abcd{e} and colors
        // 4..5, giving abcde.
        while (matcher.find()) {
            match = matcher.group().replace("{", "").replace("}", "");
            // The content is quoted before use as a regex replacement, so "$" and "\" stay literal.
            text = text.replaceFirst("(\\u007B)(.*?)(\\u007D)", Matcher.quoteReplacement(match));
            // The content starts where the removed brace pair started.
            int i = matcher.start();
            spannableStringBuilder.replace(matcher.start(), matcher.end(), match);
            matcher = mPattern.matcher(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(colorValue),
                    i, i + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 发送一个Runnable到主线程执行
     */
    public static final boolean post(Runnable runnable) {
        if (sUiHandler == null) {
            return false;
        }
        return sUiHandler.post(runnable);
    }

    /**
     * apollo 开关
     */
    public static boolean getStatus(String type) {
        return getStatus(type, false);
    }

    /**
     * apollo 开关
     */
    public static boolean getStatus(String type, boolean defaultStatus) {
        // Passes type and defaultStatus to the Apollo toggle lookup.
        return Apollo.x(type, defaultStatus).adu();
    }

    /**
     * 防连点：距上次有效点击不足 500ms 的点击无效。Returns true for a tap that counts.
     */
    public static synchronized boolean isSerialClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // A rejected tap leaves sLastClickTime unchanged, so the window counts from the last
        // accepted tap: taps at 1000, 1300 and 1600 ms give true, false and true.
        if (sLastClickTime != 0 && now - sLastClickTime < SERIAL_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

}
