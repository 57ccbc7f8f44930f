/*
 * Detects display cutouts and switches windows into and out of full-screen layout. checkCutout and
 * cutoutUnderP return false below API 26 and otherwise dispatch on RomHelper.getManufacturer() to
 * the vendor checks in UnderPCutoutUtils. cutoutOverP instead reads the platform DisplayCutout
 * from window insets and caches the top-edge rectangle in a static field. openFullScreenModel sets
 * the fullscreen window flag, the short-edges cutout mode on API 28+, and immersive system UI
 * flags, and exitFullScreenModel resets each of them. Screen size is measured once and kept in
 * static fields shared by all callers.
 */
package com.didi.map.sdk.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;

import java.util.List;

public class FullscreenUtils {
    private static final String TAG = "lcyDisplayCutout";
    /**
     * Top-edge cutout rectangle stored by the insets listener; once non-null, cutoutOverP answers
     * from it without touching the view tree. It is reset to null whenever an insets dispatch
     * finds no such rectangle.
     */
    private static Rect cutoutRectOverP;
    /**
     * Filled together with screenWidth by getScreenWidth, and zero until that first measurement.
     */
    private static int screenHeight;
    private static int screenWidth;

    /**
     * Reports through the listener, synchronously and exactly once per call, whether the device
     * has a cutout; nothing is reported when the listener is null. Unknown manufacturers get
     * false, and check is passed as cutoutInContent to the Huawei and Xiaomi checks, which then
     * also try to enable layout into the cutout.
     */
    public static void checkCutout(Activity activity, boolean check, final CheckCutoutListener listener) {
        if (listener == null) {
            return;
        }
        String manufacturer;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            listener.onCheckCutoutResult(false);
            return;
        }
        manufacturer = RomHelper.getManufacturer();
        switch (manufacturer) {
            case "huawei":
                listener.onCheckCutoutResult(UnderPCutoutUtils.getHuaweiHasCutout(activity, activity.getWindow(), check));
                break;
            case "xiaomi":
                listener.onCheckCutoutResult(UnderPCutoutUtils.getXiaomiHasCutout(activity, activity.getWindow(), check));
                break;
            case "oppo":
                listener.onCheckCutoutResult(UnderPCutoutUtils.getOppoHasCutout(activity));
                break;
            case "vivo":
                listener.onCheckCutoutResult(UnderPCutoutUtils.getVivoHasCutout(activity));
                break;
            case "samsung":
                listener.onCheckCutoutResult(UnderPCutoutUtils.getSamSungHasCutout(activity));
                break;
            default:
                listener.onCheckCutoutResult(false);
        }
    }

    /**
     * Same dispatch as checkCutout but returns the answer, and always asks the vendor code to
     * enable layout into the cutout.
     */
    public static boolean cutoutUnderP(Activity activity) {
        if (activity == null) {
            return false;
        }
        return cutoutUnderP(activity, activity.getWindow(), true);
    }

    public static void cutoutOverP(Activity activity, final GetPCutoutRectListener listener) {
        // A cached rectangle is handed back at once, but a cached null is not, so a device without
        // a top cutout registers the insets listener again on each call.
        if (cutoutRectOverP != null) {
            listener.onGetPCutoutRect(cutoutRectOverP);
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentLayout = decorView.findViewById(android.R.id.content);
        View contentView = contentLayout.getRootView();
        // Below API 28 no insets listener is set and the listener is never called. Otherwise the
        // result arrives later, when the system dispatches insets, and again on every later
        // dispatch, each one overwriting the cached rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Setting this replaces any insets listener already attached to the root view.
            contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rectList = displayCutout.getBoundingRects();
                        if (rectList != null && rectList.size() > 0) {
                            // Rects are scanned in list order and only the first with top == 0
                            // counts; with rects (0,0)-(200,80) and (0,2200)-(200,2280) the first
                            // is taken and the second is never read.
                            for (Rect r : rectList) {
                                loggerD(r.toString());
                                // 取第一个贴着屏幕顶部的刘海区域
                                if (r.top == 0) {
                                    cutoutRectOverP = r;
                                    listener.onGetPCutoutRect(cutoutRectOverP);
                                    // Returning the view's own handling of the insets keeps its
                                    // default behaviour after the rectangle is read.
                                    return v.onApplyWindowInsets(insets);
                                }
                            }
                        }
                    }
                    // Reached when there is no cutout or no rect touches the top edge; the
                    // listener then receives null.
                    cutoutRectOverP = null;
                    listener.onGetPCutoutRect(cutoutRectOverP);
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /**
     * Returns false for a null context or window, or below API 26. cutoutInContent lets the Huawei
     * and Xiaomi checks change the window so content can be laid out into the cutout, and in that
     * case their result reports whether that change succeeded.
     */
    public static boolean cutoutUnderP(Context context, Window window, boolean cutoutInContent) {
        if (context == null || window == null) {
            return false;
        }
        String manufacturer = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        manufacturer = RomHelper.getManufacturer();
        switch (manufacturer) {
            case "huawei":
                return UnderPCutoutUtils.getHuaweiHasCutout(context, window, cutoutInContent);
            case "xiaomi":
                return UnderPCutoutUtils.getXiaomiHasCutout(context, window, cutoutInContent);
            case "oppo":
                return UnderPCutoutUtils.getOppoHasCutout(context);
            case "vivo":
                return UnderPCutoutUtils.getVivoHasCutout(context);
            case "samsung":
                return UnderPCutoutUtils.getSamSungHasCutout(context);
            default:
                return false;
        }
    }

    private static void loggerD(String msg) {
    }

    /**
     * 隐藏状态栏，displayNavigationColor 为 true 时同时隐藏导航栏
     */
    public static void hideSystemUI(View decorView, boolean displayNavigationColor) {
        if (decorView == null) {
            return;
        }
        int uiOptions = 0;
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 这里保持开启
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (displayNavigationColor) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Current flags are OR-ed in, so bits set elsewhere stay on and this method only ever adds
        // flags. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        int current_visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(uiOptions | current_visibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 全屏模式
     */
    public static void openFullScreenModel(Activity activity, boolean adjustBottomNavigationUi) {
        if (activity == null) {
return;
} openFullScreenModel(activity.getWindow(), adjustBottomNavigationUi);
    }

    /**
     * 全屏模式
     */
    public static void openFullScreenModel(Window window, boolean adjustBottomNavigationUi) {
        int version = Build.VERSION.SDK_INT;
        loggerD("openFullScreenModel Build.VERSION.SDK_INT = " + version);
        // Nothing is changed when the window or its decor view is missing.
        if (window == null || window.getDecorView() == null) {
            return;
        }
        window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        if (version >= Build.VERSION_CODES.P) {
            // The params are modified and then passed back through setAttributes, which is what
            // makes the window apply the new cutout mode. SHORT_EDGES lets content extend into a
            // cutout on the short edges of the screen.
            LayoutParams attrs = window.getAttributes();
            LayoutInDisplayCutoutHelper.setLayoutInDisplayCutoutMode(attrs, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(attrs);
        }
        hideSystemUI(window.getDecorView(), adjustBottomNavigationUi);
    }

    public static void exitFullScreenModel(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        exitFullScreenModel(activity.getWindow());
    }

    public static void exitFullScreenModel(Window window) {
        int version = Build.VERSION.SDK_INT;
        loggerD("exitFullScreenModel Build.VERSION.SDK_INT = " + version);
        if (window == null)
            return;
        window.clearFlags(LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag, including those
        // hideSystemUI kept from before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (version >= Build.VERSION_CODES.P) {
            LayoutParams attrs = window.getAttributes();
            // DEFAULT mode reverses the SHORT_EDGES mode set in openFullScreenModel.
            LayoutInDisplayCutoutHelper.setLayoutInDisplayCutoutMode(attrs, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
            window.setAttributes(attrs);
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = null;
        // The first positive width is kept for the process, and later calls return it without
        // measuring again or reading the context.
        if (screenWidth > 0) {
            return screenWidth;
        }
        if (context == null) {
            return 0;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics on the default display gives the pixel size for the current orientation, and
        // the height is stored alongside the width.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        return screenWidth;
    }
}
