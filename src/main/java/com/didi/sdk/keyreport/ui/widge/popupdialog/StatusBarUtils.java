/*
 * Static helpers for a window's status bar: either a white bar with dark icons, or a transparent
 * bar that the layout draws under. Both paths end in changeStatusTextColorDark, which edits the
 * decor view's system UI flags to choose light or dark icons. The public setTransparent overloads
 * forward to transparentStatusBar. Null windows are ignored.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Tool class for statusbar display
 *
 */
public final class StatusBarUtils {
    /**
     * Private, so the class is never instantiated.
     */
    private StatusBarUtils() {

    }

    /**
     * When layoutFullscreen is true, LIGHT_STATUS_BAR is cleared and the icons are light; when
     * false, it is set and the icons are dark. When fitsSystemWindow is true, LAYOUT_FULLSCREEN is
     * also added. setStatusWhite passes false and false, so it only adds LIGHT_STATUS_BAR.
     */
    private static void changeStatusTextColorDark(View decorView, boolean layoutFullscreen, boolean fitsSystemWindow) {
        if (decorView == null) {
            return;
        }
        // Starts from the current flags, so bits not touched here are kept.
        int systemUI = decorView.getSystemUiVisibility();
        // Activity布局内容是否覆盖到状态栏上面,用来实现沉浸式状态栏
        if (fitsSystemWindow) {
            systemUI |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(layoutFullscreen ? (systemUI & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ) :
                systemUI | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * @param window 窗口
     */
    public static void setStatusWhite(Window window) {
        if (window == null) {
            return;
        }
        // Opaque white in ARGB.
        window.setStatusBarColor(0xFFFFFFFF);
        changeStatusTextColorDark(window.getDecorView(), false, false);
    }
    /**
     * 透明标题栏
     * 
     * @param window 窗口
     */
    public static void setTransparent(@Nullable Window window) {
        // Passes false, so LIGHT_STATUS_BAR is set and the icons are dark.
        setTransparent(window, false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void transparentStatusBar(@Nullable Window window,
                                             boolean setDark) {
        if (window == null) {
            return;
        }
        // clear translucent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // draw background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Replaces every system UI flag with IMMERSIVE_STICKY plus LAYOUT_FULLSCREEN. This must
        // come before changeStatusTextColorDark, which reads these flags back and adds the icon
        // flag; the other order would overwrite the icon flag.
        int systemUITool = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        systemUITool |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(systemUITool);
        // set status bar color to transparent
        window.setStatusBarColor(Color.TRANSPARENT);
        changeStatusTextColorDark(window.getDecorView(), setDark, true);
    }

    /**
     * 透明标题栏
     * 
     * @param window 窗口
     */
    public static void setTransparent(@Nullable Window window, boolean setDark) {
        // When setDark is true, the status bar icons are light; when false, they are dark.
        transparentStatusBar(window, setDark);
    }



}
