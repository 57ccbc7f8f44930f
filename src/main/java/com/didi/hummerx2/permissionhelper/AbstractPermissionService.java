package com.didi.hummerx2.permissionhelper;

import android.content.Context;

/**
 * A permission service for one Android permission, checked and requested through
 * PermissionsHelper.
 */
public abstract class AbstractPermissionService implements IPermissionService {

    @Override
    public boolean checkPermission(Context context) {
        return PermissionsHelper.hasPermissions(context, getPermission());
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        PermissionsHelper.from(context)
                .addPermissions(getPermission())
                .setInterceptor(new PermissionInterceptor())
                .requestPermissions(callback);
    }
}
