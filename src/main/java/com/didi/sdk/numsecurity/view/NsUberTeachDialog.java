/*
 * Builds an informational dialog with a title, a message, a phone line and a single OK view, all
 * set from values stored on a Builder. create copies only non-empty strings, so empty ones leave
 * the layout's own text. It attaches the click listener only if one was set, and turns off
 * cancelling by touches outside the dialog.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsUberTeachDialog extends Dialog {

    public NsUberTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsUberTeachDialog(Context context) {
        super(context);
    }

    public NsUberTeachDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Only setClickListener and setPhone return the builder; setContent and setTitle return void
     * and cannot be chained.
     */
    public static class Builder {
        private Context context;
        private String content;

        private String title;

        private View.OnClickListener onClickListener;
        private String phoneTxt;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout, so several dialogs can be created from one builder
         * without sharing views.
         */
        public NsUberTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the no-title style
            final NsUberTeachDialog dialog = new NsUberTeachDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView phoneView = ((TextView) layout.findViewById(R.id.ns_dialog_phone));
            TextView okView = ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn));
            TextView titleView = ((TextView) layout.findViewById(R.id.ns_dialog_title));
            TextView contentView = ((TextView) layout.findViewById(R.id.ns_dialog_content));

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }

            if (!TextUtils.isEmpty(phoneTxt)) {
                phoneView.setText(phoneTxt);
            }

            // Without a listener the OK view does nothing when tapped, and nothing here dismisses
            // the dialog.
            if (onClickListener != null) {
                okView.setOnClickListener(onClickListener);
            }

            // Outside touches are ignored; back-key cancelling keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public Builder setClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Builder setPhone(String phone) {
            this.phoneTxt = phone;
            return this;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
