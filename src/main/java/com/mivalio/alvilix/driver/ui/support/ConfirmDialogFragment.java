package com.mivalio.alvilix.driver.ui.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with a confirming button and, when its text is set, a cancelling one: the buttons
 * tell the callback and the listener, and closing the dialog (by a button or otherwise) tells
 * the dismiss listener.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /** Hears the confirming button. */
    public interface Callback {
        void onPositive();
    }

    /** Hears either button. */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private CharSequence title;
    private int titleRes;
    private CharSequence message;
    private int positiveText = android.R.string.ok;
    private int cancelText;
    private String dialogTag;
    private Callback callback;
    private Listener listener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setPositiveText(int positiveText) {
        this.positiveText = positiveText;
    }

    public void setOkBtnText(int okText) {
        this.positiveText = okText;
    }

    /** The cancelling button's text; without it there is no such button. */
    public void setCancelBtnText(int cancelText) {
        this.cancelText = cancelText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** The tag the dialog is shown under (its class name when none is set). */
    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
    }

    public void show(FragmentManager manager) {
        show(manager, dialogTag != null ? dialogTag : getClass().getName());
    }

    public void showDialog(FragmentManager manager, boolean cancelable) {
        setCancelable(cancelable);
        show(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositive();
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        } else if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (cancelText != 0) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
