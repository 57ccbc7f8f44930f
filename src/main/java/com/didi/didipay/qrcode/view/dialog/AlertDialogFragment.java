/*
 * Builds a message dialog with a left and a right button on top of the main-thread base dialog.
 * The Builder copies its settings into private fields before the fragment is shown. getRootView
 * later inflates the layout and pushes those fields into the views, so changes made after the view
 * exists only show once it is rebuilt. Each button dismisses first and then calls the optional
 * listener. Hiding the left button also hides the divider next to it.
 */
package com.didi.didipay.qrcode.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * Dialog with a message and two buttons.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    private TextView msgView;

    private TextView leftButton;

    private TextView rightButton;

    private View divider;

    /**
     * When true, getRootView hides both the left button and the divider; when false it shows both.
     */
    private boolean hideLeft;

    private String message;
    private String leftText;
    private String rightText;

    /**
     * Stored so getRootView can apply cancelability again once the view exists; the Builder sets
     * it together with setCancelable.
     */
    private boolean cancel;

    /**
     * May be null; each button handler checks it before calling.
     */
    DialogClickListener clickListener;

    private View mRootView;

    @Override
    View getRootView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.didipay_dialog_qrpay, container);
        msgView = (TextView) mRootView.findViewById(R.id.didipay_dialog_qrpay_msg);
        msgView.setText(message);
        leftButton = (TextView) mRootView.findViewById(R.id.didipay_dialog_qrpay_left);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback, but it is only posted to the main
                // handler, so the listener runs while the dialog is still on screen.
                dismiss();

                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
        rightButton = (TextView) mRootView.findViewById(R.id.didipay_dialog_qrpay_right);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
        divider = mRootView.findViewById(R.id.didipay_dialog_qrpay_line);

        // Both views are set explicitly on each view creation, so a recreated view matches the
        // current flag.
        if (hideLeft) {
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // Applies the stored flag again each time the view is built, keeping the dialog's
        // cancelability in line with the Builder's choice.
        setCancelable(cancel);
        return mRootView;
    }

    public void setHideLeft(boolean hideLeft) {
        this.hideLeft = hideLeft;
    }

    /**
     * Private, so only the Builder can set the message and button texts.
     */
    private void setMsg(String msg) {
        this.message = msg;
    }

    private void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    private void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Collects settings through chained calls. Unset strings stay null and booleans stay false, so
     * by default the dialog cannot be cancelled and both buttons are shown.
     */
    public static class Builder {
        private String message;
        private String leftText;
        private String rightText;
        private DialogClickListener clickListener;
        private boolean hideLeft;
        private boolean cancel;

        public Builder hideLeft(boolean hideLeft) {
            this.hideLeft = hideLeft;
            return this;
        }

        public Builder cancelable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder message(String m) {
            this.message = m;
            return this;
        }

        public Builder leftText(String left) {
            this.leftText = left;
            return this;
        }

        public Builder rightText(String right) {
            this.rightText = right;
            return this;
        }

        public Builder clickListener(DialogClickListener l) {
            this.clickListener = l;
            return this;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.setHideLeft(hideLeft);
            dialogFragment.setCancelable(cancel);
            // Writes the field directly because getRootView reads it to call setCancelable again
            // when the view is created.
            dialogFragment.cancel = cancel;
            dialogFragment.setMsg(message);
            dialogFragment.setLeftText(leftText);
            dialogFragment.setRightText(rightText);
            dialogFragment.setClickListener(clickListener);
            return dialogFragment;
        }
    }
}
