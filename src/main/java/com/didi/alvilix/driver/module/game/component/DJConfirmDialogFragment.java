/*
 * Confirm dialog with a title, a message and up to two buttons. The setters store text in fields
 * and also push it into the views once they exist. onCreateView inflates the layout and bindViews
 * copies the stored text in, so the setters may be called before or after the view is created.
 * Button clicks are forwarded to clickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE, and a
 * button with empty text is hidden.
 */
package com.didi.alvilix.driver.module.game.component;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.alvilix.driver.R;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.uicomponent.BaseDialogFragment;

/**
 * Implements DialogInterface so the fragment itself is handed to the click listener as the dialog.
 */
public class DJConfirmDialogFragment extends BaseDialogFragment implements DialogInterface {

    public static final String TAG = "DJConfirmDialogFragment";

    public TextView cancelButton;
    public TextView confirmButton;
    public View dividerView;
    public TextView messageView;
    public TextView titleView;

    /**
     * Null by default, so a button stays hidden until its text is set.
     */
    public CharSequence confirmText;
    public CharSequence cancelText;

    /**
     * Empty by default, so the title and message show nothing until set.
     */
    public CharSequence messageText = "";
    public CharSequence titleText = "";

    public void bindViews(View view) {
        titleView = view.findViewById(R.id.dialog_title);
        messageView = view.findViewById(R.id.dialog_message);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        dividerView = view.findViewById(R.id.divide_btn);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("");
        }
        messageView.setText(messageText);
        // Null button text becomes an empty string, which updateButtonVisibility then treats as
        // hidden.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setText("");
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText("");
        }
        // Must run after the texts are set, because it reads the button text rather than the
        // fields.
        updateButtonVisibility();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickListener is called directly, so it must be assigned before either button is
                // pressed.
                clickListener.onClick(DJConfirmDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(DJConfirmDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    @Override
    public void cancel() {
        // Dismisses only while the fragment is attached, and allows state loss so it also works
        // after onSaveInstanceState.
        if (!isDetached()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void display(FragmentManager fragmentManager) {
        super.display(fragmentManager);
        PLog.j(TAG, "Show Dialog, title = " + titleText + ", message = " + messageText);
    }

    // 两个按钮都显示时才显示分割线
    public final void updateButtonVisibility() {
        // With both texts set, both buttons and the divider show. With only one set, only that
        // button shows, without the divider. With neither set, nothing shows.
        boolean showDivider = false;
        if (TextUtils.isEmpty(confirmButton.getText())) {
            confirmButton.setVisibility(View.GONE);
        } else {
            showDivider = true;
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cancelButton.getText())) {
            cancelButton.setVisibility(View.GONE);
            showDivider = false;
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        // Before onCreateView the text is only stored, and bindViews applies it later.
        if (cancelButton != null) {
            cancelButton.setText(this.cancelText);
            updateButtonVisibility();
        }
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (this.confirmButton != null) {
            this.confirmButton.setText(this.confirmText);
            updateButtonVisibility();
        }
    }

    public void setMessageText(CharSequence messageText) {
        this.messageText = messageText;
        if (messageView != null) {
            messageView.setText(this.messageText);
        }
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(this.titleText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.dj_uicomponent_dialog_comfirm, viewGroup, false);
        bindViews(v);
        return v;
    }
}
