/*
 * Sets the window's status bar colour and system UI visibility flags so that status bar icons stay
 * readable. setStatusBarWhite paints the bar white with dark icons. setTransparentStatusBar and
 * setStatusBarTransparent go through applyTransparentStatusBar, which makes the bar transparent
 * and lays content beneath it. Both paths end in applyStatusBarFlags, which chooses the icon tone.
 * getStatusBarHeight caches the system dimension in a static field.
 */
package com.sdk.address.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/***
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏为白色，文字黑色
     *
     * @param activity Activity
     */
    //nullable
    public static void setStatusBarWhite(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.WHITE);
            // Passing false, false turns on the light status bar (dark icons) and leaves any
            // existing layout-fullscreen flag untouched.
            applyStatusBarFlags(window.getDecorView(), false, false);
        }
    }

    public static int statusBarHeight = 0;// 状态栏高度

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The first positive value is cached for the process; if the system resource is missing
        // the method returns 0 and looks it up again on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarTransparent(activity, false);
    }

    /**
     * 将通知栏变成透明色，并结合防遮挡及全屏布局
     */
    public static void setStatusBarTransparent(Activity activity, boolean isDarkBackground) {
        if (activity != null) {
            applyTransparentStatusBar(activity, isDarkBackground);
        }
    }

    /**
     * 5.0以上通过重置setStatusBarColor来修改
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyTransparentStatusBar(Activity activity, boolean isDarkBackground) {
        Window window = activity.getWindow();
        if (window != null) {
            // The translucent flag must be cleared and system bar backgrounds enabled, or the
            // window does not draw the colour set by setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This call replaces all visibility flags, so it must come before applyStatusBarFlags,
            // which reads them back and adds the icon tone; in the reverse order the
            // light-status-bar setting would be wiped.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            applyStatusBarFlags(window.getDecorView(), isDarkBackground, true);
        }
    }

    /**
     * 使透明通知栏生效
     */
    public static void applyStatusBarFlags(View rootView, boolean isDarkBackground, boolean isLayoutFullscreen) {
        if (rootView == null) {
            return;
        }

        // Starts from the view's current flags so unrelated flags survive; layout-fullscreen is
        // only ever added here, never removed.
        int sytemVisibility = rootView.getSystemUiVisibility();
        if (isLayoutFullscreen) {
            sytemVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // A dark background clears the light-status-bar flag so icons draw light; otherwise the
        // flag is set so icons draw dark.
        if (isDarkBackground) {
            sytemVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            sytemVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        rootView.setSystemUiVisibility(sytemVisibility);
    }
}
