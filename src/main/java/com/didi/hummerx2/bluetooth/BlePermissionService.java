/*
 * Permission service registered with AutoService under IPermissionService that treats Bluetooth as
 * needing no runtime permission. The check always passes, the permission string is empty, and a
 * request immediately reports granted to the callback with a null first argument and true.
 */
package com.didi.hummerx2.bluetooth;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class BlePermissionService extends AbstractPermissionService {

    /**
     * Tag returned by getPermissionTagName.
     */
    public static final String TAG_PERMISSION_BLUETOOTH = "tag_permission_bluetooth";

    @Override
    public boolean checkPermission(Context context) {
        return true;
    }

    @Override
    public String getPermission() {
        return "";
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback onPermissionCallback) {
        onPermissionCallback.onGranted(null, true);
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_BLUETOOTH;
    }
}
