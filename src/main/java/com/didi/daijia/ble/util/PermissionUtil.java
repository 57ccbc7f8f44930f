package com.didi.daijia.ble.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.utils.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/** Asks for the permissions the camera's connection needs and says whether they were given. */
public final class PermissionUtil {

    public interface OnPermissionGrantCallback {
        void onGranted(@Nullable String... permissions);

        void onDenied(@Nullable String... permissions);
    }

    private PermissionUtil() {
    }

    public static void requestPermissions(Activity activity, final String[] permissions,
                                          final OnPermissionGrantCallback callback) {
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            callback.onGranted(permissions);
            return;
        }
        PermissionUtils.a(activity, permissions, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                if (perms.size() == permissions.length) {
                    callback.onGranted(perms.toArray(new String[0]));
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                callback.onDenied(perms.toArray(new String[0]));
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            }
        });
    }
}
