package com.didi.hummerx.permissionhelper;

import android.content.Context;

/**
 * A permission service for one Android permission, checked and requested through
 * PermissionsHelper.
 */
public abstract class AbstractPermissionService implements IPermissionService {

    @Override
    public boolean checkPermission(Context context) {
        return PermissionsHelper.isGranted(context, getPermission());
    }

    @Override
    public void doRequest(Context context, OnPermissionCallback callback) {
        PermissionsHelper.with(context)
                .permission(getPermission())
                .interceptor(new PermissionInterceptor())
                .request(callback);
    }
}
