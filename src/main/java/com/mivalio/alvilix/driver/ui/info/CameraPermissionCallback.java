package com.mivalio.alvilix.driver.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mivalio.alvilix.driver.common.AppGlobals;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * With the camera allowed, the camera takes the photo into the page's file (shared through the
 * app's file provider); the page gets it back under request code 1.
 */
class CameraPermissionCallback implements EasyPermissions.PermissionCallbacks {

    static final String AUTHORITY = "com.didi.daijia.driver.fileProvider";

    private final ServInspectorActivity activity;
    private final File photoFile;

    CameraPermissionCallback(ServInspectorActivity activity, File photoFile) {
        this.activity = activity;
        this.photoFile = photoFile;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppGlobals.cameraFlag = true;
            activity.startActivityForResult(intent, 1);
        } catch (RuntimeException e) {
            PLog.e("ServInspectorActivity", "Camera not started", e);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PLog.w("ServInspectorActivity", "Camera refused");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
