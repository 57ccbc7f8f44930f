/*
 * Reports notification permission as always held and registers itself through AutoService as an
 * IPermissionService implementation that ServiceLoader-based lookup can find. checkPermission and
 * doRequest agree with each other, and a request completes synchronously on the calling thread
 * without any system prompt.
 */
package com.didi.hummerx2.adapter_permission;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummerx2.permissionhelper.AbstractPermissionService;
import com.didi.hummerx2.permissionhelper.IPermissionService;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;
import com.google.auto.service.AutoService;

/**
 * 通知权限服务：始终视为已授权。
 */
@Keep
@AutoService({IPermissionService.class})
public class NotificationPermissionService extends AbstractPermissionService {

    public static final String TAG_PERMISSION_NOTIFICATION = "tag_permission_notification";

    @Override
    public boolean checkPermission(Context context) {
        return true;
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        callback.onGranted(null, true);
    }

    @Override
    public String getPermission() {
        return "";
    }

    @Override
    public String getPermissionTagName() {
        return TAG_PERMISSION_NOTIFICATION;
    }
}
