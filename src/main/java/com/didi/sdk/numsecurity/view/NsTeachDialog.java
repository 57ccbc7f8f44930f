/*
 * Builds a no-title dialog from a layout resource and fills its title, message, phone text and one
 * positive button from values collected by a fluent Builder. Callers chain setters and then call
 * create. create inflates the layout, applies only the values that were set and hides the views
 * whose values are absent. A business id read through SpUtills can switch the button, divider,
 * header image and bottom view to an alternate look before the layout becomes the dialog's
 * content.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.utils.NsUtils;
import com.didi.sdk.numsecurity.utils.SpUtills;

/**
 * All three constructors pass straight to Dialog; the builder uses only the themed one.
 */
public class NsTeachDialog extends Dialog {

    public NsTeachDialog(Context context) {
        super(context);
    }

    public NsTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsTeachDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the dialog's values until create runs; every setter returns this so calls can be
     * chained.
     */
    public static class Builder {
        private Context context;
        private String mContent;
        private String mPositiveBtnTxt;

        private String mTitle;
        private String mPhoneTxt;
        private DialogInterface.OnClickListener mPositiveBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog, and builder fields are only
         * read here, so one builder can produce several dialogs.
         */
        public NsTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the no-title style
            final NsTeachDialog dialog = new NsTeachDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.ns_dialog_title))
                    .setText(mTitle);
            // Without button text the button is hidden and any listener is ignored; text without a
            // listener shows a button that does nothing when tapped.
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                        .setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener receives this dialog and BUTTON_POSITIVE, as
                                    // with a standard dialog button; nothing here dismisses the
                                    // dialog, so the listener must do it if needed.
                                    mPositiveBtnListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(
                        View.GONE);
            }

            // A null message leaves whatever text the layout itself defines.
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content))
                        .setText(mContent);
            }

            // The title text was already set above, so an empty or null title, for example
            // setTitle(""), ends with the title view hidden.
            if (TextUtils.isEmpty(mTitle)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }

            // An empty or null phone keeps the layout's default phone text.
            if (!TextUtils.isEmpty(mPhoneTxt)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone))
                        .setText(mPhoneTxt);
            }

            // business-specific styling for business id 283
            if("283".equals(SpUtills.get("key_business_id",context))){
               TextView okBtn = (TextView)layout.findViewById(R.id.ns_dialog_positiveBtn);
                // This restyling runs even when the button was hidden above; it changes the look
                // but does not make the button visible again.
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                okBtn.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));
                // The cast requires the button to sit inside a RelativeLayout in this layout. The
                // margins are 19 dip, converted to pixels by NsUtils.dip2px.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) okBtn.getLayoutParams();
                params.leftMargin = NsUtils.dip2px(context,19);
                params.rightMargin = NsUtils.dip2px(context,19);
                okBtn.setLayoutParams(params);
                //hide divider
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                //change dialog img_tip
                ImageView img = (ImageView) layout.findViewById(R.id.ns_dialog_img_tip);
                img.setImageResource(R.drawable.ns_tech_dialog_head_cp);
                // show the bottom view with the security number title
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                // The bottom view always shows a fixed string resource here; it does not use the
                // phone text.
                TextView number = (TextView)layout.findViewById(R.id.ns_tv_virtual_number);
                number.setText(R.string.number_security_number_title);
            }


            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * This overload and the resource overload write the same field, so the later call wins.
         */
        public Builder setContentMessage(String message) {
            this.mContent = message;
            return this;
        }

        public Builder setPhone(String phone) {
            this.mPhoneTxt = phone;
            return this;
        }

        /**
         * The string resource is resolved right away with the builder's context, so an invalid id
         * fails here and not in create.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.mPositiveBtnTxt = context.getString(positiveButtonText);
            this.mPositiveBtnListener = listener;
            return this;
        }

        /**
         * Shares its field with setTitle(String); the last call made before create decides the
         * title.
         */
        public Builder setTitle(int title) {
            this.mTitle = context.getString(title);
            return this;
        }

        public Builder setContentMessage(int resId) {
            this.mContent = context.getString(resId);
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.mPositiveBtnTxt = positiveButtonText;
            this.mPositiveBtnListener = listener;
            return this;
        }
    }
}
