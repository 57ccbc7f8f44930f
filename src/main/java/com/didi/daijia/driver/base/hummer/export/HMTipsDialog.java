/*
 * Shows a view built by script inside a transparent, undimmed dialog that spans the full width,
 * and hides it again. One container layout and one dialog are created on the first show and reused
 * afterwards, and each show swaps the centered content. The current content view's script value is
 * protected while it is shown and unprotected when it is replaced or dismissed, so show and
 * dismiss must pair around that reference.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;

@Component("HMTipsDialog")
@KeepClassMember
public class HMTipsDialog {
    private HummerLayout customContainer;
    private HMBase customView;
    private AlertDialog dialog;

    @JsMethod("hide")
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (customView != null) {
            customView.getJSValue().unprotect();
            customView = null;
        }
    }

    @JsMethod("show")
    public void show(Context context, HMBase hmBase, HMBase bgView) {
        // Release the previous content's protection before protecting the new one, so repeated
        // shows leave only the latest view protected.
        if (customView != null) {
            customView.getJSValue().unprotect();
        }
        hmBase.getJSValue().protect();
        customView = hmBase;

        if (customContainer == null) {
            customContainer = new HummerLayout(context);
            customContainer.getYogaNode().setJustifyContent(YogaJustify.CENTER);
            customContainer.getYogaNode().setAlignItems(YogaAlign.CENTER);
        } else {
            // With a reused container, the old child is cleared so that only the new content is
            // centered.
            customContainer.removeAllViews();
        }
        customContainer.addView(hmBase.getView());

        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.TransparentDialog)
                    .setView(customContainer)
                    .create();
            dialog.getWindow().setDimAmount(0f);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);
                // Full width, with the height sized to the content.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        dialog.show();
    }
}
