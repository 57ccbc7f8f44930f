package com.mivalio.alvilix.driver.ui.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with one confirming button: the button tells the callback, and closing the dialog
 * (by the button or otherwise) tells the dismiss listener.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /** Hears the confirming button. */
    public interface Callback {
        void onPositive();
    }

    private String message;
    private int positiveText = android.R.string.ok;
    private Callback callback;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(int positiveText) {
        this.positiveText = positiveText;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositive();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
