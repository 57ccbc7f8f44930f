/*
 * Describes the notification permission to the permission helper: from Android 13 (TIRAMISU) on,
 * checking and requesting POST_NOTIFICATIONS go through AbstractPermissionService, while on older
 * releases the permission is reported as held and requests are granted at once. @AutoService lists
 * it as an IPermissionService provider for ServiceLoader lookup, and @Keep stops code shrinking
 * from removing it.
 */
package com.didi.hummerx.adapter_permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.didi.hummerx.permissionhelper.AbstractPermissionService;
import com.didi.hummerx.permissionhelper.IPermissionService;
import com.didi.hummerx.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

/**
 * 通知相关
 */
@Keep
@AutoService(IPermissionService.class)
public class NotificationPermissionService extends AbstractPermissionService {
    public static final String TAG_PERMISSION_NOTIFICATION = "tag_permission_notification";
    
    @Override
    public boolean checkPermission(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return super.checkPermission(context);
        }
        return true;
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            super.doRequest(context,callback);
        }else {
            // onGranted is called immediately with null and true, so older devices never show a
            // permission dialog.
            callback.onGranted(null,true);
        }
    }

    @Override
    public String getPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return Manifest.permission.POST_NOTIFICATIONS;
        }
        // Below API 33 there is no runtime permission name to report, so an empty string is
        // returned.
        return "";
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_NOTIFICATION;
    }
}
