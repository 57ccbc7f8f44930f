/*
 * Click listener for the cancellation-failure alert; any button press forwards to
 * CancelCallback.broadcastCancelled, which reports CANCELLED and closes the activity.
 */
package com.brirara.android;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    private final CancelCallback cancelCallback;

    CancelDialogListener(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        cancelCallback.broadcastCancelled();
    }
}
