/*
 * Declares the read-storage permission service, registered through AutoService as an
 * IPermissionService implementation, and pairs READ_EXTERNAL_STORAGE with its tag name.
 */
package com.didi.hummerx.container.storage_permission;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class ReadStoragePermissionService extends AbstractPermissionService {

    /**
     * Tag string returned by getPermissionTagName; it differs from the camera and write-storage
     * tags, so each permission keeps its own tag.
     */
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
