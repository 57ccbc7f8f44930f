/*
 * Converts between dp and px using the screen density, and changes a view's margins, padding or
 * size. Each update method takes a pixel flag: when it is true the numbers are already px,
 * otherwise they are converted with dp2px. KEEP_OLD in any slot leaves that side or dimension as
 * it is. A method returns without effect when the view or its context is null, and it skips
 * setting new values when they match the current ones.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MapSettingViewUtils {

    /**
     * 将dp转换为与之相等的px
     */
    public static int dp2px(Context ctx, float value) {
        // density is px per dp. Adding 0.5 before the int cast rounds positive results to the
        // nearest whole pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * 将px转换为与之相等的dp
     */
    public static int px2dp(Context ctx, float value) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // No rounding offset is added here, so the cast truncates: 28px at density 2.75 is 10.18,
        // which gives 10dp.
        return (int) (value / scale);
    }

    /**
     * Marks a side or dimension that keeps its current value. -3 differs from MATCH_PARENT (-1)
     * and WRAP_CONTENT (-2), which updateViewSize passes through unchanged.
     */
    public static final int KEEP_OLD = -3;

    public static void updateMargin(View view, boolean pixel, int newLeft, int newTop, int newRight, int newBottom) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // The view's layout params must be margin params, because the cast assumes the parent
        // supplies that type.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int oldLeft = marginLayoutParams.leftMargin;
        int oldTop = marginLayoutParams.topMargin;
        int oldRight = marginLayoutParams.rightMargin;
        int oldBottom = marginLayoutParams.bottomMargin;

        if (newLeft == KEEP_OLD) {
            newLeft = oldLeft;
        } else {
            newLeft = pixel ? newLeft : MapSettingViewUtils.dp2px(context, newLeft);
        }
        if (newTop == KEEP_OLD) {
            newTop = oldTop;
        } else {
            newTop = pixel ? newTop : MapSettingViewUtils.dp2px(context, newTop);
        }
        if (newRight == KEEP_OLD) {
            newRight = oldRight;
        } else {
            newRight = pixel ? newRight : MapSettingViewUtils.dp2px(context, newRight);
        }
        if (newBottom == KEEP_OLD) {
            newBottom = oldBottom;
        } else {
            newBottom = pixel ? newBottom : MapSettingViewUtils.dp2px(context, newBottom);
        }
        // setLayoutParams requests a new layout, so it is skipped when all four margins already
        // match.
        if (oldLeft == newLeft && oldTop == newTop && oldRight == newRight && oldBottom == newBottom) {
            return;
        }
        marginLayoutParams.setMargins(newLeft, newTop, newRight, newBottom);
        view.setLayoutParams(marginLayoutParams);
    }

    public static void updatePadding(View view, boolean pixel, int newLeft, int newTop, int newRight, int newBottom) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        int oldLeft = view.getPaddingLeft();
        int oldTop = view.getPaddingTop();
        int oldRight = view.getPaddingRight();
        int oldBottom = view.getPaddingBottom();

        // This follows the same rule as updateMargin: KEEP_OLD keeps the current padding, and any
        // other value is used as px or converted from dp.
        newLeft = newLeft == KEEP_OLD ? oldLeft : pixel ? newLeft : MapSettingViewUtils.dp2px(context, newLeft);
        newTop = newTop == KEEP_OLD ? oldTop : pixel ? newTop : MapSettingViewUtils.dp2px(context, newTop);
        newRight = newRight == KEEP_OLD ? oldRight : pixel ? newRight : MapSettingViewUtils.dp2px(context, newRight);
        newBottom = newBottom == KEEP_OLD ? oldBottom : pixel ? newBottom : MapSettingViewUtils.dp2px(context, newBottom);
        if (oldLeft == newLeft && oldTop == newTop && oldRight == newRight && oldBottom == newBottom) {
            return;
        }
        view.setPadding(newLeft, newTop, newRight, newBottom);
    }


    public static void updateViewSize(View view, boolean pixel, int newWidth, int newHeight) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int oldWidth = layoutParams.width;
        int oldHeight = layoutParams.height;

        if (newWidth == KEEP_OLD) {
            layoutParams.width = oldWidth;
        } else {
            // Negative values are kept as given even when pixel is false, so MATCH_PARENT and
            // WRAP_CONTENT are not scaled. For example, -1 stays -1, while 48dp becomes 96px at
            // density 2.
            newWidth = newWidth < 0 || pixel ? newWidth : MapSettingViewUtils.dp2px(context, newWidth);
            layoutParams.width = newWidth;
        }
        if (newHeight == KEEP_OLD) {
            layoutParams.height = oldHeight;
        } else {
            newHeight = newHeight < 0 || pixel ? newHeight : MapSettingViewUtils.dp2px(context, newHeight);
            layoutParams.height = newHeight;
        }
        // The params object has already been written in place; setLayoutParams is called only to
        // trigger a layout when the width or height actually changed.
        if (layoutParams.width == oldWidth && layoutParams.height == oldHeight) {
            return;
        }
        view.setLayoutParams(layoutParams);
    }
}
