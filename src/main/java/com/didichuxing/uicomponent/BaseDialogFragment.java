/*
 * Wraps the platform DialogFragment so that dialogs are shown and dismissed without throwing.
 * displayDialog builds one transaction that replaces any fragment under the default tag and shows
 * this one under its own tag. dismissAllowingStateLoss and onDismiss swallow exceptions.
 * onCreateDialog gives each subclass a window with no title, a transparent background, and no
 * dismissal on outside taps. Set the tag and listeners before display so they are in place when
 * the fragment is added.
 */
package com.didichuxing.uicomponent;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {
    public static final String DEFAULT_TAG = "Dialog";
    public DialogInterface.OnClickListener clickListener;
    public String tag;
    public DialogInterface.OnDismissListener dismissListener;


    public void setTag(String tag) {
        this.tag = tag;
        isVisible();
    }

    /**
     * 故意不保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void display(FragmentManager manager) {
        displayDialog(manager, false);
    }

    /**
     * 使用dismissAllowingStateLoss()，不要直接dismiss()
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public void dismiss() {
       super.dismiss();
    }

    /**
     * Exceptions from the platform dismiss are discarded, so callers such as
     * UIUtils.dismissDialogByTag and ConfirmDialogFragment.cancel can call this at any lifecycle
     * point.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Only a fragment under DEFAULT_TAG is looked up and removed, so an earlier dialog shown under
     * a custom tag stays. Passing true keeps the previous one and adds no back-stack entry here.
     * show() commits the transaction, and any failure is swallowed so nothing appears. A null or
     * empty tag falls back to DEFAULT_TAG.
     */
    public void displayDialog(FragmentManager manager, boolean addToBackStack) {
        new StringBuilder().append("Show dialog: ").append(this).append(", Tag:").append(tag);
        try {
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(DEFAULT_TAG);
            if (prev != null && !addToBackStack) {
                ft.remove(prev);
            }
            if (TextUtils.isEmpty(tag)) {
                super.show(ft, DEFAULT_TAG);
            } else {
                super.show(ft, tag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This runs before DialogFragment sets the content view, which the no-title request needs.
        // The transparent background lets the inflated layout draw its own shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs first and its exceptions are dropped, so super.onDismiss still removes
        // the fragment.
        if (dismissListener != null){
            try {
                dismissListener.onDismiss(dialog);
            }catch (Exception e){
            }
        }
        super.onDismiss((dialog));
    }


}
