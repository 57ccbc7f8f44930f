/*
 * Registers a write-only photo-library permission service through AutoService. It mirrors the
 * read/write service: only the tag name differs. Checks always succeed, and requests call back as
 * granted straight away. Because the permission string is empty, no Android runtime permission is
 * looked up.
 */
package com.didi.hummerx2.photo;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

@AutoService(IPermissionService.class)
@Keep
public class AlbumWritePermissionService extends AbstractPermissionService {
    private final static String TAG_PERMISSION_WRITE_PHOTOLIBRARY = "tag_permission_write_photolibrary";

    @Override
    public String getPermission() {
        return "";
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_WRITE_PHOTOLIBRARY;
    }

    @Override
    public boolean checkPermission(Context context) {
        // Always reports the permission as held, whatever the context.
        return true;
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        // Calls back synchronously with null and true, so the caller's continuation runs before
        // doRequest returns.
        callback.onGranted(null, true);
    }
}
