/*
 * Static view helpers: dp-to-pixel conversion, sizing a drawable for use beside text, a rounded
 * bordered shape, color parsing with a resource fallback, and widening or clearing a child's touch
 * area through its parent's TouchDelegate. Every dimension argument is in dp and goes through
 * dp2px. The touch-delegate methods post their work to the parent, so the hit rect is read later
 * on the UI thread, and each run replaces whatever delegate that parent held.
 */
package com.didi.sdk.safetyguard.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import javax.annotation.Nonnull;

public class UiUtil {

    private static final String TAG = "UiUtil";

    public static Drawable getTextDrawable(Context context, @DrawableRes int rid, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, rid);
        return getTextDrawable(context, drawable, width, height);
    }

    /**
     * Width and height are in dp, and a value of 0 or less keeps the drawable's minimum size on
     * that axis; e.g. width 16 at density 2.0 gives 32 px. Bounds are set on the passed drawable,
     * and null is returned as null.
     */
    public static Drawable getTextDrawable(Context context, Drawable drawable, int width, int height) {
        if (drawable != null) {
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            if (width > 0) {
                w = dp2px(context, width);
            }

            if (height > 0) {
                h = dp2px(context, height);
            }

            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    public static int dp2px(Context context, float dpVal) {
        // The int cast truncates toward zero, e.g. 0.5 dp at density 3.0 is 1.5 px and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    @NonNull
    public static GradientDrawable getGradientDrawable(Context context, float strokeWidthDp, float radiusDp, int strokeColor, int solidColor) {

        int strokeWidth = dp2px(context, strokeWidthDp); // 边框宽度
        int roundRadius = dp2px(context, radiusDp); // 圆角半径

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(solidColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * A null or empty code, or one that parseColor rejects, falls back to the color resource
     * defResId.
     */
    public static int transformColor(Context context, String colorCode, @ColorRes int defResId) {
        int color;
        if (TextUtils.isEmpty(colorCode)) {
            color = ContextCompat.getColor(context, defResId);
        } else {
            String code = colorCode;
            // Rewrites a 0x prefix to #, e.g. 0xFF3300 becomes #FF3300, a form parseColor accepts;
            // codes without a prefix must already be a # form or a color name parseColor knows.
            if (colorCode.startsWith("0x") || colorCode.startsWith("0X")) {
                code = '#' + colorCode.substring(2);
            }
            try {
                color = Color.parseColor(code);
            } catch (Exception e) {
                SgLog.e(TAG, "parse color error!", e);
                color = ContextCompat.getColor(context, defResId);
            }
        }

        return color;
    }


    //param 向外扩张的距离。
    public static void expandViewTouchDelegate(@Nonnull final Context context, @Nonnull final View view,
                                               @Dimension final int top,
                                               @Dimension final int bottom,
                                               @Dimension final int left,
                                               @Dimension final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread so getHitRect reads laid-out bounds; the parent must
                // already be a View, or the cast before post throws.
                Rect bounds = new Rect();
                // Every call also enables the view.
                view.setEnabled(true);
                view.getHitRect(bounds);

                // Each side grows by its dp amount, e.g. top 10 at density 2.0 moves a top edge at
                // 100 px to 80 px.
                bounds.top -= dp2px(context, top);
                bounds.bottom += dp2px(context, bottom);
                bounds.left -= dp2px(context, left);
                bounds.right += dp2px(context, right);
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds one TouchDelegate, so this replaces any earlier one, including
                // one set for a sibling.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static void restoreViewTouchDelegate(@Nonnull final View view) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                bounds.setEmpty();
                // An empty rect forwards no touches, which undoes an earlier
                // expandViewTouchDelegate on this parent.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }


}
