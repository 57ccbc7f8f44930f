/*
 * Asks the user, in a modal AlertDialog whose message comes from resId, whether to open the
 * permission settings. Both buttons first remove any PermissionDescUtils overlay. Confirm then
 * calls PermissionUtils.openPermissionSettings and logs failures, while cancel closes the dialog.
 * A null context shows nothing.
 */
package com.didi.alvilix.driver.base.ui.widget.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.StringRes;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.utils.PermissionUtils;

public class PermissionSettingDialog {

    public void showDialog(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        Dialog alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.permission_description_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button click, so only the settings
                        // call is needed here; failures are logged, not thrown.
                        try {
                            PermissionDescUtils.dismissOnMainThread();
                            PermissionUtils.openPermissionSettings();
                        } catch (Exception e) {
                            Log.e("PermissionSettingDialog", "Failed to open permission settings", e);
                        }
                    }
                })
                .setNegativeButton(R.string.permission_description_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            PermissionDescUtils.dismissOnMainThread();
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                })
                .setMessage(context.getString(resId))
                .create();
        // Neither outside touches nor Back close the dialog, so it ends only through one of its
        // two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
