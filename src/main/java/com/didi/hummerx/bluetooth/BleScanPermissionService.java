/*
 * Covers the Bluetooth scan permission as an IPermissionService registered through AutoService. On
 * Android 12 (S) and later, it checks and requests BLUETOOTH_SCAN through
 * AbstractPermissionService. On older releases the permission does not exist, so the check passes
 * and a request is granted on the spot.
 */
package com.didi.hummerx.bluetooth;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class BleScanPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_BLUETOOTH = "tag_permission_bluetooth_scan";

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_BLUETOOTH;
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    @Override
    public String getPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN : "";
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
            // No dialog before S: onGranted gets null and true right away.
            onPermissionCallback.onGranted(null, true);
        }

    }
}
