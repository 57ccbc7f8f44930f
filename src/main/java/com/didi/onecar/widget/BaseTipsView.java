/*
 * Wraps a PopupWindow with a content view and an optional background, setting size and background
 * before a caller shows it. setContentView must run first, because both showPopup variants throw
 * IllegalStateException when no content view is set. Neither variant displays the popup; that is
 * left to the caller. onDismiss and onShow are empty hooks for subclasses.
 */
package com.didi.onecar.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

class BaseTipsView {
    public WindowManager windowManager;
    public PopupWindow popupWindow;
    public View contentView;
    public Context context;
    public Drawable background = null;

    public BaseTipsView(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void onDismiss() {

    }

    public void onShow() {

    }

    public void showPopup()  {
        if (contentView == null) {
            throw new IllegalStateException("SetContentView was not called with a view to display");
        }

        if (background == null) {
            // Without a custom background the wrap-content variant uses translucent black; ARGB
            // alpha 0xb0 is about 69% opaque.
            ColorDrawable color = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(color);
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow
                .setContentView(contentView);
    }

    public void showPopup(int width, int height)  {
        if (contentView == null) {
            throw new IllegalStateException("SetContentView was not called with a view to display");
        }

        if (background == null) {
            // The sized variant instead falls back to an empty BitmapDrawable, so calling it after
            // the wrap-content variant replaces the translucent black.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(width);
        // A height of 0 means wrap content rather than a zero-height popup.
        if (height == 0) {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setHeight(height);
        }

        popupWindow.setContentView(contentView);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setContentView(int layout) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout attributes are not applied until layout
        // params are set on it.
        View tempView = inflater.inflate(layout, null);
        setContentView(tempView);
    }

    public void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
    }

}
