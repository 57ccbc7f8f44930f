package com.didi.hummerx.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerStyleUtils;

/**
 * Script's BottomSheetDialog: a dialog along the bottom of the screen, as wide as the screen, that
 * shows a view script made.
 */
@Component("BottomSheetDialog")
public class BottomSheetDialog {

    @JsProperty("contentView")
    private HMBase contentView;
    @JsProperty("cancelable")
    private boolean cancelable = true;
    private final Dialog dialog;
    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BottomSheetDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(HMBase content) {
        contentView = content;
        android.view.View view = content.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** The height is a script size; without one the dialog is as tall as its content. */
    @JsMethod("setContentHeight")
    public void setContentHeight(Object height) {
        contentHeight = (int) HummerStyleUtils.g(height);
        if (dialog.isShowing()) {
            placeWindow();
        }
    }

    @JsMethod("show")
    public void show() {
        dialog.show();
        placeWindow();
    }

    @JsMethod("dismiss")
    public void dismiss() {
        dialog.dismiss();
    }

    private void placeWindow() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        }
    }
}
