/*
 * A two-button confirm dialog built on BaseDialogFragment. Text set before the view exists is kept
 * in fields and applied in bindViews, and setters called later also push it into the already bound
 * views. Each button forwards to the shared clickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * passing the fragment itself as the DialogInterface. The buttons do not dismiss, so the listener
 * has to. updateButtons hides any button whose text is empty and shows the divider only when both
 * buttons are visible.
 */
package com.didichuxing.uicomponent;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Implementing DialogInterface lets the fragment be the first argument of clickListener.onClick,
 * and its cancel dismisses with state loss.
 */
public class ConfirmDialogFragment extends BaseDialogFragment implements DialogInterface {


    public static final String TAG = "ConfirmDialogF";

    public CharSequence message = "";  // 消息内容
    public CharSequence title = "";   // 标题栏

    public TextView messageView;
    public TextView titleView;

    public TextView confirmButton; // 右键的按钮(可以为空值,为空则不显示)
    public TextView cancelButton;  // 左键的按钮(可以为空值,则不显示取消按钮)
    public View divider;
    public CharSequence confirmText;
    public CharSequence cancelText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uicomponent_dialog_confirm, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.dialog_title);
        messageView = root.findViewById(R.id.dialog_message);
        confirmButton = root.findViewById(R.id.btn_confirm);
        cancelButton = root.findViewById(R.id.btn_cancel);
        divider = root.findViewById(R.id.divide_btn);

        // A null or empty title, confirm text or cancel text each become "", which updateButtons
        // then reads as a hidden button.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        messageView.setText(message);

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

        // 按钮的事件
        updateButtons();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
                }

            }
        });
    }

    /**
     * Reads the views' current text rather than the fields. Example: confirm "OK" with empty
     * cancel gives confirm visible, cancel gone and divider gone; with both texts set the divider
     * is visible.
     */
    private void updateButtons() {
        boolean showDivider = false;
        if (TextUtils.isEmpty(confirmButton.getText())) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            showDivider = true;
        }
        if (TextUtils.isEmpty(cancelButton.getText())) {
            cancelButton.setVisibility(View.GONE);
            showDivider = false;
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancel() {
        // Once detached from its activity the call does nothing.
        if (!isDetached()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void display(FragmentManager manager) {
        super.display(manager);
        new StringBuilder().append("Show Dialog, title = ").append((Object) title).append(", message = ").append((Object) message);
    }


    public void setCancelText(CharSequence cancel) {
        this.cancelText = cancel;
        // Before onCreateView the text is only stored, and bindViews applies it later.
        if (cancelButton != null) {
            cancelButton.setText(cancel);
            updateButtons();
        }
    }

    public void setConfirmText(CharSequence confirm) {
        this.confirmText = confirm;
        if (confirmButton != null) {
            confirmButton.setText(confirm);
            updateButtons();
        }
    }


    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
