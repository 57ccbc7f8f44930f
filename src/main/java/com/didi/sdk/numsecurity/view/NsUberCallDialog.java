/*
 * Builds a call prompt whose layout shows a phone number, a tappable tip line, and confirm and
 * cancel buttons, each set from values stored on a Builder. create inflates the layout, fills only
 * non-empty text, attaches only non-null listeners and ignores touches outside the dialog. Nothing
 * here dismisses the dialog. The supplied listeners decide what happens on each tap.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsUberCallDialog extends Dialog {

    public NsUberCallDialog(Context context) {
        super(context);
    }

    public NsUberCallDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsUberCallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores texts and listeners until create reads them; unset values leave the layout's defaults
     * in place.
     */
    public static class Builder {

        private Context context;
        private View.OnClickListener onCancelClickListener;
        private View.OnClickListener onConfirmClickListener;
        private View.OnClickListener onTipClickListener;
        private String tipTxt;
        private String phoneTxt;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The object returned is an instance of the teach dialog class from this package, created
         * with the no-title theme, not an instance of the enclosing class.
         */
        public NsUberTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NsUberTeachDialog dialog = new NsUberTeachDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            // All views below are looked up in this inflated tree, so they can be configured
            // before the dialog is shown.
            View layout = inflater.inflate(R.layout.v_ns_call_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // phone number text
            TextView phoneTV = (TextView) layout
                    .findViewById(R.id.ns_dialog_phone_num);
            // tips text
            TextView tipTV = (TextView) layout
                    .findViewById(R.id.ns_dialog_icon_message);

            // The buttons are cast to Button, so these ids must be Button views in this layout or
            // the cast throws.
            Button cancelBtn = (Button) layout
                    .findViewById(R.id.ns_dialog_negativeBtn);
            Button confirmBtn = (Button) layout
                    .findViewById(R.id.ns_dialog_positiveBtn);

            // Null or empty phone text keeps the placeholder defined in the layout.
            if (!TextUtils.isEmpty(phoneTxt)) {
                phoneTV.setText(phoneTxt);
            }

            if (!TextUtils.isEmpty(tipTxt)) {
                tipTV.setText(tipTxt);
            }

            if (onConfirmClickListener != null) {
                confirmBtn.setOnClickListener(onConfirmClickListener);
            }

            if (onCancelClickListener != null) {
                cancelBtn.setOnClickListener(onCancelClickListener);
            }

            // The tip text view becomes clickable only when a listener was supplied.
            if (onTipClickListener != null) {
                tipTV.setOnClickListener((onTipClickListener));
            }
            // Outside touches no longer close the dialog; whether the back key cancels it is left
            // at the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public Builder setCancelListener(
                View.OnClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setConfirmListener(
                View.OnClickListener onConfirmClickListener) {
            this.onConfirmClickListener = onConfirmClickListener;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phoneTxt = phone;
            return this;
        }

        public Builder setTipClickListener(
                View.OnClickListener onTipClickListener) {
            this.onTipClickListener = onTipClickListener;
            return this;
        }

        /**
         * Returns void, so it cannot sit in a setter chain; call it separately before create.
         */
        public void setTipTxt(String content) {
            this.tipTxt = content;
        }

    }

}
