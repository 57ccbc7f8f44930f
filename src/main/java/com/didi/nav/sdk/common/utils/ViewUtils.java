/*
 * Converts between dp and pixels, and updates a view's margins, padding or layout size from dp or
 * pixel input. Each setter can keep a side unchanged when it is given KEEP_ORIGINAL, and it
 * returns without touching the view when the computed values equal the current ones. These setters
 * do nothing when the view or its context is null, or when the view has no suitable layout params.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**根据手机的分辨率从 dp 的单位 转成为 px(像素)*/
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (value * scale + 0.5f);
    }

    /**根据手机的分辨率从 px(像素) 的单位 转成为 dp*/
    public static int pxToDp(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates: 28 px at density 2.75 is 10.18, giving 10, so a dp-to-px-to-dp round trip may
        // not return the starting value.
        return (int) (value / scale);
    }

    /**
     * 保持原有值：-3.
     */
    public static final int KEEP_ORIGINAL = -3;

    /**
     * isForDp 为 true 时直接使用传入值，为 false 时按 dp 转换为 px
     */
    public static void setMargins(View view, boolean isForDp, int left, int top, int right, int bottom) {
        // 1. 参数校验
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        // 2. 获取原值
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only views whose parent supplies margin-capable layout params can take margins; others
        // are left as they are.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        final int oldLeft = params.leftMargin;
        final int oldTop = params.topMargin;
        final int oldRight = params.rightMargin;
        final int oldBottom = params.bottomMargin;

        // 3. 计算新值
        // 3.1 left
        if (left == KEEP_ORIGINAL) {
            left = oldLeft;
        } else if (!isForDp) {
            left = dpToPx(context, left);
        }
        // 3.2 top
        if (top == KEEP_ORIGINAL) {
            top = oldTop;
        } else if (!isForDp) {
            top = dpToPx(context, top);
        }
        // 3.3 right
        if (right == KEEP_ORIGINAL) {
            right = oldRight;
        } else if (!isForDp) {
            right = dpToPx(context, right);
        }
        // 3.4 bottom
        if (bottom == KEEP_ORIGINAL) {
            bottom = oldBottom;
        } else if (!isForDp) {
            bottom = dpToPx(context, bottom);
        }

        // Skipping the write when nothing changed avoids setLayoutParams, which requests a new
        // layout pass.
        if (oldLeft == left
                && oldTop == top
                && oldRight == right
                && oldBottom == bottom) {
            return;
        }

        // 4. 设置值
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * isForDp 为 true 时直接使用传入值，为 false 时按 dp 转换为 px
     */
    public static void setPadding(View view, boolean isForDp, int left, int top, int right, int bottom) {
        // 1. 参数校验
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        // 2. 获取原值
        final int oldLeft = view.getPaddingLeft();
        final int oldTop = view.getPaddingTop();
        final int oldRight = view.getPaddingRight();
        final int oldBottom = view.getPaddingBottom();

        // 3. 计算新值
        // 3.1 left
        if (left == KEEP_ORIGINAL) {
            left = oldLeft;
        } else if (!isForDp) {
            left = dpToPx(context, left);
        }
        // 3.2 top
        if (top == KEEP_ORIGINAL) {
            top = oldTop;
        } else if (!isForDp) {
            top = dpToPx(context, top);
        }
        // 3.3 right
        if (right == KEEP_ORIGINAL) {
            right = oldRight;
        } else if (!isForDp) {
            right = dpToPx(context, right);
        }
        // 3.4 bottom
        if (bottom == KEEP_ORIGINAL) {
            bottom = oldBottom;
        } else if (!isForDp) {
            bottom = dpToPx(context, bottom);
        }

        if (oldLeft == left
                && oldTop == top
                && oldRight == right
                && oldBottom == bottom) {
            return;
        }

        // 4. 设置值
        view.setPadding(left, top, right, bottom);
    }

    /**
     * isForDp 为 true 时直接使用传入值，为 false 时按 dp 转换为 px
     */
    public static void setSize(View view, boolean isForDp, int width, int height) {
        // 1. 参数校验
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        // 2. 获取原值
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        final int oldWidth = params.width;
        final int oldHeight = params.height;

        // 3. 设置值
        if (width == KEEP_ORIGINAL) {
            params.width = oldWidth;
        } else {
            // Negative values are layout constants and are never dp-converted, so MATCH_PARENT and
            // WRAP_CONTENT survive with either flag.
            params.width = ((width < 0) || isForDp) ? width : dpToPx(context, width);
        }
        if (height == KEEP_ORIGINAL) {
            params.height = oldHeight;
        } else {
            params.height = ((height < 0) || isForDp) ? height : dpToPx(context, height);
        }

        // 4. 设置
        if ((params.width == oldWidth) && (params.height == oldHeight)) {
            return;
        }
        view.setLayoutParams(params);
    }
}
