package com.didi.commoninterfacelib.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import sdk.didi.com.safety.R;

/**
 * Sends the user to the app's system settings for a permission that was refused for good.
 */
public class IntentUtil {

    /**
     * Told the permission the user went to the settings for.
     */
    public interface PermissionDialogCallback {
        void onResult(String permission);
    }

    /**
     * Explains that the permission is needed and offers the app's settings page, where it is
     * turned on.
     */
    public static void showPermissionSettingDialog(final Activity activity, final String permission,
                                                   final PermissionDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(activity.getString(R.string.permission_dialog_message, permission))
                .setNegativeButton(R.string.permission_dialog_cancel, null)
                .setPositiveButton(R.string.permission_dialog_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        if (callback != null) {
                            callback.onResult(permission);
                        }
                    }
                })
                .show();
    }
}
