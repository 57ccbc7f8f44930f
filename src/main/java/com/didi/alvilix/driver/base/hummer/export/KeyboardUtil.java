/*
 * Gives script access to soft-keyboard and navigation-bar details for the Activity behind
 * mContext. The navigation bar height comes from a platform dimension resource. Its visibility is
 * inferred by comparing the real screen size with the usable display size. Showing and hiding the
 * keyboard go through InputMethodManager, using the window of that Activity.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.utils.BarUtils;

@Component("KeyboardUtil")
@KeepClassMember
public class KeyboardUtil {

    private final Context mContext;

    public KeyboardUtil(Context context) {
        this.mContext = context;
    }

    @JsMethod("getNavBarHeight")
    public int getNavBarHeight() {
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and in that case the
        // method returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId != 0) {
            float density = resources.getDimensionPixelSize(resourceId);//单位像素
            // The pixel size is passed through DPUtil.c, and the float result is truncated to int
            // before it is returned.
            density = DPUtil.c(mContext, (int) density);
            return (int) density;
        }
        return height;
    }

    @JsMethod("hideSoftInput")
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY hides the keyboard only if the user did not open it explicitly, so a
        // keyboard opened that way stays up.
        imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @JsMethod("isNavigationBarShow")
    public boolean isNavigationBarShow() {
        Display display = ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The usable height is increased by BarUtils.c before the comparison, so only a gap larger
        // than that amount counts.
        int isPortraitShowHeight = displayMetrics.heightPixels + BarUtils.c(mContext);
        int displayWidth = displayMetrics.widthPixels;

        // Any shortfall in height or width returns true. For example, a real height of 2340
        // against 2160 usable plus 80 from BarUtils.c leaves 100, so the result is true.
        if (realHeight - isPortraitShowHeight > 0 || realWidth - displayWidth > 0) {
            return true;
        }
        return false;
    }

    @JsMethod("showSoftInput")
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft input for the focused view; without a focused view it falls back to
        // toggling the soft input for the window.
        View focus = ((Activity) mContext).getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            return;
        }
        imm.toggleSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
}
