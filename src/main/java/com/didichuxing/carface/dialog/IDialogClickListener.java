/*
 * Callback pair for a dialog's positive and negative actions, each given the dialog fragment. The
 * nested adapter implements both as no-ops, so callers override only what they need.
 */
package com.didichuxing.carface.dialog;

import androidx.fragment.app.DialogFragment;

public interface IDialogClickListener {
    void onPositiveClick(DialogFragment dialog);
    void onNegativeClick(DialogFragment dialog);

    class IDialogClickListenerAdapter implements IDialogClickListener {
        @Override
        public void onPositiveClick(DialogFragment dialog) {

        }

        @Override
        public void onNegativeClick(DialogFragment dialog) {

        }
    }
}
