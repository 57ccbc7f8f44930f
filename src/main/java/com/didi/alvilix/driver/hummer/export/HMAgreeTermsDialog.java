/*
 * Lets script code configure and show an AgreeTermsDialog. The setters forward the title, body
 * text, link text and click callback to the one dialog created in the constructor. show attaches
 * that dialog to the context activity's fragment manager, so the setters should run before it.
 * dismiss removes the dialog.
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.ui.dialog.AgreeTermsDialog;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

@Component("HMAgreeTermsDialog")
@KeepClassMember
public class HMAgreeTermsDialog {
    private Activity mActivity;
    private AgreeTermsDialog mAgreeTermsDialog;

    public HMAgreeTermsDialog(HummerContext hummerContext) {
        // The Hummer context must hold an Activity; otherwise this cast throws and the component
        // cannot be created.
        mActivity = (Activity) hummerContext.getContext();
        mAgreeTermsDialog = new AgreeTermsDialog();
        // The same tag string is passed to show below.
        mAgreeTermsDialog.setDialogTag("AgreeTermsDialog");
    }

    @JsMethod("dismiss")
    public void dismiss() {
        // Allowing state loss lets dismiss run even after the activity has saved its state.
        mAgreeTermsDialog.dismissAllowingStateLoss();
    }

    @JsMethod("setConfirmClickListener")
    public void setConfirmClickListener(JSCallback confirmClickListener) {
        // Each call replaces the previous listener. The script receives 1 for agree and 0 for
        // disagree, and nothing if the callback is null.
        mAgreeTermsDialog.setConfirmClickListener(new AgreeTermsDialog.ConfirmClickListener() {
            @Override
            public void onClickAgree() {
                if (confirmClickListener != null) {
                    confirmClickListener.call(1/*Agree*/);
                }
            }

            @Override
            public void onClickDisAgree() {
                if (confirmClickListener != null) {
                    confirmClickListener.call(0/*DisAgree*/);
                }
            }
        });
    }

    @JsMethod("setContent")
    public void setContent(String content) {
        mAgreeTermsDialog.setDetailText(content);
    }

    @JsMethod("setLinkInfo")
    public void setLinkInfo(String content, String linkStr) {
        // The content is wrapped in a SpannableStringBuilder so that linkStr can be marked inside
        // it; the two flags go to setLinkContent unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        mAgreeTermsDialog.setLinkContent(builder, linkStr, true, false);
    }

    @JsMethod("setTitle")
    public void setTitle(String title) {
        mAgreeTermsDialog.setTitleText(title);
    }

    @JsMethod("show")
    public void show() {
        mAgreeTermsDialog.show(mActivity.getFragmentManager(), "AgreeTermsDialog");
    }
}
