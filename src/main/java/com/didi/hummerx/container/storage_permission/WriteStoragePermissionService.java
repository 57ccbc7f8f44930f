/*
 * Declares the write-storage permission service, registered through AutoService as an
 * IPermissionService implementation, and pairs WRITE_EXTERNAL_STORAGE with its tag name.
 */
package com.didi.hummerx.container.storage_permission;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class WriteStoragePermissionService extends AbstractPermissionService {

    /**
     * Tag string returned by getPermissionTagName; it differs from the read-storage tag, so the
     * two storage permissions can be told apart.
     */
    public static final String TAG_PERMISSION_WRITE_STORAGE = "tag_permission_write_storage";

    @Override
    public String getPermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_WRITE_STORAGE;
    }
}
