/*
 * Declares the camera permission as an IPermissionService, registered through AutoService so a
 * ServiceLoader lookup can find it, paired with a fixed tag name; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.didi.hummerx2.container.camera_permission;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

@Keep
@AutoService(IPermissionService.class)
public class CameraPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_CAMERA = "tag_permission_camera";

    @Override
    public String getPermission() {
        return Manifest.permission.CAMERA;
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_CAMERA;
    }
}
