/*
 * Declares the read-external-storage permission as an IPermissionService, registered through
 * AutoService so a ServiceLoader lookup can find it, paired with its own tag name; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.didi.hummerx2.container.storage_permission;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class ReadStoragePermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_READ_STORAGE = "tag_permission_read_storage";

    @Override
    public String getPermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_READ_STORAGE;
    }
}
