/*
 * Handles the Bluetooth connect permission as an IPermissionService registered through
 * AutoService. From Android 12 (S) on, it defers to AbstractPermissionService for
 * BLUETOOTH_CONNECT. On earlier releases, the check reports true and a request reports granted
 * without asking the user.
 */
package com.didi.hummerx.bluetooth;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class BlePermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_BLUETOOTH = "tag_permission_bluetooth";

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_BLUETOOTH;
    }

    @Override
    public String getPermission() {
        // Below S there is no runtime connect permission, so an empty string is returned;
        // checkPermission and doRequest do not consult the parent on those releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : "";
    }

    @Override
    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? super.checkPermission(context) : true;
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback onPermissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            super.doRequest(context, onPermissionCallback);
        } else {
            // Answers granted immediately with null and true, since no prompt exists before S.
            onPermissionCallback.onGranted(null, true);
        }

    }
}
