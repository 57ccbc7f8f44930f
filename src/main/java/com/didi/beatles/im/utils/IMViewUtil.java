package com.didi.beatles.im.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** View helpers of the IM SDK's cards, dialogs and notices. */
public final class IMViewUtil {

    private IMViewUtil() {
    }

    /** That many dp in pixels on the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static Drawable getDrawableById(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Text colours of a control: the first while it is enabled, the second while it isn't. */
    public static ColorStateList createColorSelector(int enabledColor, int disabledColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{enabledColor, disabledColor});
    }
}
