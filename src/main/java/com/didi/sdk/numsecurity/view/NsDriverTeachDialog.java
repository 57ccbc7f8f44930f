/*
 * Builds an informational dialog with a title, content text, a phone line and one positive button.
 * The Builder stores strings and a listener. create() inflates the layout, fills or hides each
 * view according to what was set, and restyles the dialog when the stored business id equals
 * "283". The button forwards clicks to the listener with BUTTON_POSITIVE but does not dismiss the
 * dialog itself.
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

public class NsDriverTeachDialog extends Dialog {

    public NsDriverTeachDialog(Context context) {
        super(context);
    }

    public NsDriverTeachDialog(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public NsDriverTeachDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every setter only stores a value; no view is touched until create().
     */
    public static class Builder {
        private Context context;
        private String mTitle;
        private String mContent;
        private String mPositiveBtnTxt;
        private String mPhoneTxt;

        private OnClickListener mPositiveBtnListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            mTitle = context.getString(titleId);
            return this;
        }

        public Builder setContentMessage(int messageId) {
            mContent = context.getString(messageId);
            return this;
        }

        public Builder setPositiveButton(int positiveBtnId, OnClickListener listener) {
            mPositiveBtnTxt = context.getString(positiveBtnId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setContentMessage(String content) {
            mContent = content;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String positive, OnClickListener listener) {
            mPositiveBtnTxt = positive;
            mPositiveBtnListener = listener;
            return this;
        }

        /**
         * A null or empty phone leaves the phone view's layout text unchanged.
         */
        public Builder setPhone(String phone) {
            mPhoneTxt = phone;
            return this;
        }

        @SuppressWarnings("NewApi")
        public NsDriverTeachDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 由ContextThemeWrapper直接往内部一个成员变量赋值为style theme
            final NsDriverTeachDialog dialog = new NsDriverTeachDialog(context, R.style.Ns_Dialog_NoTitle);
            // Inflated without a parent, so its size comes from the LayoutParams passed to
            // addContentView.
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // Null button text hides the button entirely, so a listener passed with null text can
            // never be reached; empty text still shows the button.
            if (mPositiveBtnTxt != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                if (mPositiveBtnListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                            public void onClick(View v) {
                                mPositiveBtnListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);

                                    }
                    });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(
                        View.GONE);
            }
            // Null content leaves the layout's own text in the content view.
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }
            // The title is set first and then hidden when it is null or empty, so it takes no
            // space.
            if (TextUtils.isEmpty(mTitle)){
                layout.findViewById(R.id.ns_dialog_title).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mPhoneTxt)){
                ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(mPhoneTxt);
            }

            // For business id "283" the button gets its alternate selector, its text color and 19
            // dp side margins converted to pixels by NsUtils.dip2px; the cast needs the button's
            // parent to be a RelativeLayout. The divider is hidden but keeps its space
            // (INVISIBLE), and the header image, bottom view and virtual-number label are switched
            // on.
            if ("283".equals(SpUtills.get("key_business_id", context))){
                TextView positiveBtn = (TextView) layout.findViewById(R.id.ns_dialog_positiveBtn);
                positiveBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                positiveBtn.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) positiveBtn. getLayoutParams();
                lp.leftMargin = NsUtils.dip2px(context, 19);
                lp.rightMargin = NsUtils.dip2px(context, 19);
                positiveBtn.setLayoutParams(lp);

                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                ((ImageView) layout.findViewById(R.id.ns_dialog_img_tip)).setImageResource(R.drawable.ns_tech_dialog_head_cp);
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ns_tv_virtual_number)).setText(R.string.number_security_number_title);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
