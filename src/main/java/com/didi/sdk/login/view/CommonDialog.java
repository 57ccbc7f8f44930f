package com.didi.sdk.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

/**
 * The common message dialog: a title, one line of content or several, and a confirm button, or a
 * confirm and a cancel button. The listener hears which button was pressed; the dialog itself
 * stays up until its owner dismisses it.
 */
public class CommonDialog extends Dialog {

    /** How many buttons the dialog shows: confirm only, or confirm and cancel. */
    public enum ButtonType {
        ONE,
        TWO
    }

    /** Hears the dialog's buttons. */
    public abstract static class CommonDialogListener {
        public void submit() {
        }

        public void cancel() {
        }

        /** The confirm button of a one-button dialog; by default the same as {@link #submit()}. */
        public void submitOnly() {
            submit();
        }
    }

    private String mTitle;
    private String[] mContent = new String[0];
    private ButtonType mButtonType = ButtonType.TWO;
    private String mSubmitText;
    private String mCancelText;
    private CommonDialogListener mListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setTitleContent(String title, String... content) {
        mTitle = title;
        mContent = content == null ? new String[0] : content;
    }

    public void setButtonType(ButtonType type) {
        mButtonType = type;
    }

    public void setSubmitBtnText(String text) {
        mSubmitText = text;
    }

    public void setCancelBtnText(String text) {
        mCancelText = text;
    }

    public void setListener(CommonDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_common_dialog);
        TextView title = findViewById(R.id.common_dialog_title);
        title.setText(mTitle);
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        LinearLayout content = findViewById(R.id.common_dialog_content);
        for (String line : mContent) {
            if (line == null) {
                continue;
            }
            TextView text = new TextView(getContext());
            text.setText(line);
            content.addView(text);
        }
        TextView submit = findViewById(R.id.common_dialog_submit);
        if (mSubmitText != null) {
            submit.setText(mSubmitText);
        }
        submit.setOnClickListener(v -> {
            if (mListener != null && mButtonType == ButtonType.ONE) {
                mListener.submitOnly();
            } else if (mListener != null) {
                mListener.submit();
            } else {
                dismiss();
            }
        });
        TextView cancel = findViewById(R.id.common_dialog_cancel);
        if (mCancelText != null) {
            cancel.setText(mCancelText);
        }
        cancel.setVisibility(mButtonType == ButtonType.TWO ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            } else {
                dismiss();
            }
        });
    }
}
