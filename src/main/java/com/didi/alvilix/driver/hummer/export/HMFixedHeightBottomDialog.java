/*
 * Wraps a FixedHeightBottomDialog so that a script can fill it with a Hummer view and then show or
 * dismiss it. The dialog is created once in the constructor, and every method forwards to that
 * same dialog.
 */
package com.didi.alvilix.driver.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.ui.dialog.FixedHeightBottomDialog;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.render.component.view.HMBase;

@Component("HMFixedHeightBottomDialog")
@KeepClassMember
public class HMFixedHeightBottomDialog {
    @JsProperty("contentView")
    private HMBase contentView;
    private FixedHeightBottomDialog dialog;

    public HMFixedHeightBottomDialog(Context context) {
        dialog = new FixedHeightBottomDialog(context);
    }

    @JsMethod("dismiss")
    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Only the native view that the Hummer component wraps goes into the dialog. A null
     * contentView throws NullPointerException.
     */
    public void setContentView(HMBase contentView) {
        dialog.setContentView(contentView.getView());
    }

    @JsMethod("show")
    public void show(){
        dialog.show();
    }
}
