/*
 * Registers a write-only photo library permission service that never prompts the user: the check
 * always passes and every request reports granted at once. @AutoService lists it for ServiceLoader
 * lookup under IPermissionService.
 */
package com.didi.hummerx.photo;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class AlbumWritePermissionService extends AbstractPermissionService {

    private static final String TAG_PERMISSION_WRITE_PHOTOLIBRARY = "tag_permission_write_photolibrary";

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        // Calls back synchronously on the caller's thread with null and true, and shows no system
        // dialog.
        callback.onGranted(null, true);
    }

    @Override
    public boolean checkPermission(Context context) {
        return true;
    }

    @Override
    public String getPermission() {
        return "";
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_WRITE_PHOTOLIBRARY;
    }
}
