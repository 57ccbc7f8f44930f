/*
 * Grants Bluetooth advertising permission and is registered as an IPermissionService through
 * AutoService. On Android 12 (API 31, S) and later, it checks and requests BLUETOOTH_ADVERTISE
 * through AbstractPermissionService. Older releases have no such runtime permission, so the check
 * passes and a request is answered as granted at once.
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
public class BleADPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_BLUETOOTH = "tag_permission_bluetooth_advertise";

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_BLUETOOTH;
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    @Override
    public String getPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_ADVERTISE : "";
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
            // Below S the user is never asked; onGranted receives null and true directly.
            onPermissionCallback.onGranted(null, true);
        }

    }
}
