/*
 * Declares the camera permission service, registered through AutoService as an IPermissionService
 * implementation, and pairs the Android CAMERA permission with a tag name.
 */
package com.didi.hummerx.container.camera_permission;

import android.Manifest;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.google.auto.service.AutoService;

/**
 * Keep stops code shrinking from removing the class, which AutoService lists by name for
 * ServiceLoader lookup.
 */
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
