/*
 * Two permission services registered through AutoService as IPermissionService providers for the
 * read/write photo-library tag. Neither one checks anything on the device: the check always
 * passes, and a request grants at once. @Keep stops these classes from being stripped by code
 * shrinking.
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
public class AlbumRWPermissionService extends AbstractPermissionService {

     private final static String TAG_PERMISSION_RW_PHOTOLIBRARY = "tag_permission_rw_photolibrary";

    /**
     * Returns an empty permission string, so no Android permission name is tied to this tag.
     */
    @Override
    public String getPermission() {
        return "";
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_RW_PHOTOLIBRARY;
    }

    @Override
    public boolean checkPermission(Context context) {
        return true;
    }

    /**
     * Calls onGranted on the caller's thread before returning, passing null and true, without
     * showing any prompt.
     */
    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        callback.onGranted(null, true);
    }
}
