package com.didi.hummerx.permissionhelper;

import java.util.List;

/**
 * Decides how the result of a request reaches its callback; this one hands it on as it is.
 */
public class PermissionInterceptor {

    public void grantedPermissions(List<String> granted, boolean all, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    public void deniedPermissions(List<String> denied, boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
