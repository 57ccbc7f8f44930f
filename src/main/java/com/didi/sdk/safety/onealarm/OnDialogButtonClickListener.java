package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

/**
 * A FreeDialog button's listener for the alarm page, which needs only the dialog.
 */
public abstract class OnDialogButtonClickListener implements FreeDialogParam.OnClickListener {

    public abstract void onClick(FreeDialog dialog);

    @Override
    public void onClick(FreeDialog dialog, View v) {
        onClick(dialog);
    }
}
