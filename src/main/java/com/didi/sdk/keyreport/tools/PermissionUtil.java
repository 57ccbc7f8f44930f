/*
 * Shows an alert that cannot be cancelled, explaining which permissions are off. Its positive
 * button opens this app's page in system settings; its negative button calls an optional cancel
 * listener. The public showPermissionDialog first turns the permission array into text through
 * getPermissionDescription. That method joins one sentence per permission from
 * getSinglePermissionDescription. It then passes the text, with fixed button labels, to the
 * private overload that builds and shows the dialog.
 */
package com.didi.sdk.keyreport.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtil {

    private static final String PERMISSION_NAME_EXTERNAL_STORAGE = "存储";
    private static final String PERMISSION_NAME_RECORD_AUDIO = "录音";
    private static final String PERMISSION_NAME_CAMERA = "相机";

    /**
     * 拼接多个权限的描述
     */
    private static String getPermissionDescription(String[] permissions) {
        // A null or empty array gives an empty message, but the dialog is still shown.
        if (permissions == null || permissions.length == 0) {
            return "";
        }


        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            // The blank-line separator goes only between entries. For example, [CAMERA,
            // RECORD_AUDIO] gives sentence one, "\n\n", then sentence two. Read and write storage
            // together give the same sentence twice.
            if (i != permissions.length - 1) {
                stringBuilder.append(getSinglePermissionDescription(permissions[i]));
                stringBuilder.append("\n\n");
            } else {
                stringBuilder.append(getSinglePermissionDescription(permissions[i]));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 获取单个权限描述
     */
    private static String getSinglePermissionDescription(String permissionName) {
        String groups = "";
        // Only camera, record-audio and external storage have names; any other permission gives the
        // sentence with an empty group name.
        if (Manifest.permission.CAMERA.equals(permissionName)) {
            groups = PERMISSION_NAME_CAMERA;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {
            groups = PERMISSION_NAME_RECORD_AUDIO;
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)) {
            groups = PERMISSION_NAME_EXTERNAL_STORAGE;
        }

        // The group name appears twice in the sentence, so an unnamed permission leaves both slots
        // empty.
        return groups + "权限已关闭，开启后以便您使用" + groups + "相关功能";
    }

    /**
     * 展示权限提示dialog
     */
    private static AlertDialog showPermissionDialog(final Activity ctx, final String msg,
                                                    final String ok, final String cancel,
                                                    final View.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(msg);

        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toPermissionSetting(ctx);
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    // The listener always gets a null View, because no view exists for a dialog
                    // button.
                    cancelListener.onClick(null);
                }
            }
        });
        // Not cancelable, so back or a tap outside does not close it.
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * 跳转到权限设置页面
     */
    private static void toPermissionSetting(Activity ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + WsgSecInfo.getPackageName(ctx.getApplicationContext())));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Started for result with a fixed request code, so the activity's onActivityResult can
        // tell this return apart.
        ctx.startActivityForResult(intent, 0xc9);
    }

    public static AlertDialog showPermissionDialog(final Activity ctx, final String[] permissions, final View.OnClickListener cancelListener) {
        String permissionDescription = PermissionUtil.getPermissionDescription(permissions);
        // Returns the dialog that is already shown, so the caller can dismiss it.
        return showPermissionDialog(ctx, permissionDescription, "设置", "取消", cancelListener);
    }
}
