/*
 * Builds a message dialog from a title, a content message and up to two labelled buttons. The
 * nested Builder stores strings, resolving resource ids through its context when each setter is
 * called. create() inflates the dialog layout and hides each button whose text was never set. It
 * forwards taps to DialogInterface listeners along with the dialog and the button constant, and
 * hides the title when it is null or empty. A null content message leaves the layout's own content
 * text. The buttons never dismiss the dialog on their own.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsDialog extends Dialog {

    public NsDialog(Context context) {
        super(context);
    }

    public NsDialog(Context context, int theme) {
        super(context, theme);
    }

    public NsDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each setter overwrites the earlier value and returns the builder. The String and int
     * overloads write the same field, so the last call wins; for example, setTitle(id) followed by
     * setTitle("Hi") shows "Hi".
     */
    public static class Builder {
        private Context context;
        private String mTitle;
        private String mContent;
        private String mPositiveBtnTxt;
        private DialogInterface.OnClickListener mPositiveBtnListener;
        private String mNegativeBtnTxt;
        private DialogInterface.OnClickListener mNegativeBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // The resource is read as a plain string, so any styling markup is dropped. The same
            // holds for the other int overloads.
            this.mTitle = context.getString(title);
            return this;
        }

        /**
         * Set a custom content message for the Dialog
         */
        public Builder setContentMessage(int message) {
            // getString resolves the id immediately, so an unknown id throws
            // Resources.NotFoundException here rather than in create().
            this.mContent = context.getString(message);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Set a custom content message for the Dialog
         */
        public Builder setContentMessage(String message) {
            this.mContent = message;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            // Text and listener are stored as a pair. Only the text decides visibility, so a null
            // listener still shows the button, just with no click handler attached.
            this.mPositiveBtnTxt = context.getString(positiveButtonText);
            this.mPositiveBtnListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.mPositiveBtnTxt = positiveButtonText;
            this.mPositiveBtnListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.mNegativeBtnTxt = context.getString(negativeButtonText);
            this.mNegativeBtnListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.mNegativeBtnTxt = negativeButtonText;
            this.mNegativeBtnListener = listener;
            return this;
        }

        /**
         * Every view is looked up by id and cast to TextView. The v_ns_dialog layout must
         * therefore provide the title, content and both button ids as TextViews, or create()
         * throws.
         */
        public NsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NsDialog dialog = new NsDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog, null);
            // set the dialog layout
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvTitle = ((TextView) layout.findViewById(R.id.ns_dialog_title));
            // setText(null) shows an empty title, and the isEmpty check further down then hides
            // it.
            tvTitle.setText(mTitle);

            // Only a null text hides a button. An empty string keeps the button visible with blank
            // text, unlike the title, which is also hidden when empty.
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                        .setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                // The builder's listener field is read at tap time, not when
                                // create() runs. A later setPositiveButton call on the same
                                // builder therefore changes what an already-created dialog
                                // invokes.
                                public void onClick(View v) {
                                    mPositiveBtnListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }

            if (mNegativeBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn))
                        .setText(mNegativeBtnTxt);
                if (mNegativeBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                // This receives the dialog and BUTTON_NEGATIVE and also reads the
                                // builder's field at tap time. The dialog stays open unless the
                                // listener closes it.
                                public void onClick(View v) {
                                    mNegativeBtnListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_negativeBtn).setVisibility(View.GONE);
            }

            // set the content message
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }

            // 当title为空的时候
            if (TextUtils.isEmpty(mTitle)) {
                // GONE rather than INVISIBLE, so an empty title takes no space in the layout.
                tvTitle.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
