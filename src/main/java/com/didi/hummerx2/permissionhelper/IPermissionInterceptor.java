package com.didi.hummerx2.permissionhelper;

import android.app.Activity;

import java.util.List;

/**
 * Decides how a permission request is made and how its result reaches the callback. By default
 * the request goes to the system through hummerx's PermissionsHelper, and the result is handed on
 * as it is.
 */
public interface IPermissionInterceptor {

    /** Asks the system for the permissions that are not granted yet. */
    default void launchPermissionRequest(final Activity activity, final OnPermissionCallback callback,
                                         final List<String> allPermissions) {
        final IPermissionInterceptor interceptor = this;
        com.didi.hummerx.permissionhelper.PermissionsHelper.with(activity)
                .permission(allPermissions.toArray(new String[0]))
                .request(new com.didi.hummerx.permissionhelper.OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        interceptor.grantedPermissions(activity, allPermissions, permissions, all, callback);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        interceptor.deniedPermissions(activity, allPermissions, permissions, never, callback);
                    }
                });
    }

    default void grantedPermissions(Activity activity, List<String> allPermissions,
                                    List<String> grantedPermissions, boolean all,
                                    OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, all);
        }
    }

    default void deniedPermissions(Activity activity, List<String> allPermissions,
                                   List<String> deniedPermissions, boolean never,
                                   OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }
}
