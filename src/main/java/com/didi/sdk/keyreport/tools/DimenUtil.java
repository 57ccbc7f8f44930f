/*
 * Converts dp to pixels and updates a view's margins, padding or size, where KEEP_OLD leaves a
 * value unchanged. The three update methods share one pattern: read the current values, resolve
 * each argument (keep it, take it as pixels, or convert it from dp), and skip the platform call
 * when nothing changed, which avoids a needless layout request.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DimenUtil {
    /**
     * Differs from MATCH_PARENT (-1) and WRAP_CONTENT (-2), so updateViewSize can tell it apart
     * from them.
     */
    public static final int KEEP_OLD = -3;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for non-negative values, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px; for negative values the cast truncates toward zero after the shift.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void updateMargin(View v, boolean inPixel, int left, int top, int right, int bottom) {
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        // The view's layout params must be non-null MarginLayoutParams; otherwise this cast or the
        // reads below throw.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        int oldLeft = lp.leftMargin;
        int oldTop = lp.topMargin;
        int oldRight = lp.rightMargin;
        int oldBottom = lp.bottomMargin;

        // A kept side stays in its existing pixels and never goes through dip2px. Unlike
        // updateViewSize, negative values are converted here too.
        if (left == KEEP_OLD) {
            left = oldLeft;
        } else if (!inPixel) {
            left = dip2px(context, left);
        }

        if (top == KEEP_OLD) {
            top = oldTop;
        } else if (!inPixel) {
            top = dip2px(context, top);
        }

        if (right == KEEP_OLD) {
            right = oldRight;
        } else if (!inPixel) {
            right = dip2px(context, right);
        }

        if (bottom == KEEP_OLD) {
            bottom = oldBottom;
        } else if (!inPixel) {
            bottom = dip2px(context, bottom);
        }

        if (oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) {
            return;
        }

        lp.setMargins(left, top, right, bottom);
        v.setLayoutParams(lp);
    }

    public static void updatePadding(View v, boolean inPixel, int left, int top, int right, int bottom) {
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        int oldLeft = v.getPaddingLeft();
        int oldTop = v.getPaddingTop();
        int oldRight = v.getPaddingRight();
        int oldBottom = v.getPaddingBottom();

        // Same resolution rules as updateMargin; padding is read from the view itself, so no
        // layout params are needed.
        if (left == KEEP_OLD) {
            left = oldLeft;
        } else if (!inPixel) {
            left = dip2px(context, left);
        }

        if (top == KEEP_OLD) {
            top = oldTop;
        } else if (!inPixel) {
            top = dip2px(context, top);
        }

        if (right == KEEP_OLD) {
            right = oldRight;
        } else if (!inPixel) {
            right = dip2px(context, right);
        }

        if (bottom == KEEP_OLD) {
            bottom = oldBottom;
        } else if (!inPixel) {
            bottom = dip2px(context, bottom);
        }

        if (oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) {
            return;
        }

        v.setPadding(left, top, right, bottom);
    }

    /**
     * 修改控件的大小，inPixel 为 false 时按 dp 换算，KEEP_OLD 保持原值
     */
    public static void updateViewSize(View v, boolean inPixel, int width, int height) {
        if (v == null) {
            return;
        }

        Context context = v.getContext();
        if (context == null) {
            return;
        }

        ViewGroup.LayoutParams lp = v.getLayoutParams();

        int oldWidth = lp.width;
        int oldHeight = lp.height;

        if (width == KEEP_OLD) {
            lp.width = oldWidth;
        } else {
            // Negative sizes skip conversion so MATCH_PARENT and WRAP_CONTENT pass through, e.g.
            // width -1 stays -1, while 48 in dp mode becomes dip2px(48).
            lp.width = (width < 0 || inPixel) ? width : dip2px(context, width);
        }

        if (height == KEEP_OLD) {
            lp.height = oldHeight;
        } else {
            lp.height = (height < 0 || inPixel) ? height : dip2px(context, height);
        }

        // lp has already been changed in place; only setLayoutParams, which requests a new layout,
        // is skipped when the values match.
        if (lp.width == oldWidth && lp.height == oldHeight) {
            return;
        }

        v.setLayoutParams(lp);
    }
}
