/*
 * Sizes a dialog container from a height mode: mode 2 selects the sign-height dimension, and any
 * other mode selects the normal one. applySavedDialogHeight reads the mode stored by
 * PreferencesUtil and leaves the view alone for mode 1, the default, while applyDialogHeight
 * applies a given mode. Both require the container's layout params to be
 * LinearLayout.LayoutParams, or the cast throws.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.didi.didipay.R;

/**
 * view 相关工具类
 */
public class ViewUtil {
    public static void applySavedDialogHeight(@NonNull View containerView) {
        int mode = PreferencesUtil.getInstance(containerView.getContext()).getHeightMode();
        // Mode 1 keeps whatever height the layout already declares instead of forcing the normal
        // dimension, whereas a stored 3 would still resize the view to the normal height.
        if (mode == 1) {
            return;
        }

        int newHeight = ViewUtil.getDialogHeight(containerView.getContext(), mode);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        params.height = newHeight;
        // Passing the params back through setLayoutParams makes the view lay out again with the
        // new height.
        containerView.setLayoutParams(params);
    }

    public static void applyDialogHeight(@NonNull View containerView, int mode) {
        int newHeight = ViewUtil.getDialogHeight(containerView.getContext(), mode);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        params.height = newHeight;
        containerView.setLayoutParams(params);
    }

    public static int getDialogHeight(@NonNull Context context, int mode) {
        int newHeight;
        if (mode == 2) {
            newHeight = context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_sign);
        } else {
            newHeight = context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_normal);
        }

        return newHeight;
    }
}
