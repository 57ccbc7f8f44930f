package com.didi.cardscan.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * This is a helper class for permission checks.
 */
public class PermissionCheckHelper {
    /**
     * Check all given permissions are granted or not.
     *
     * @param context Context for check permissions
     * @param permissions permissions to check
     * @return true if all permissions are granted
     */
    public static boolean hasPermissions(@NonNull Context context,
                                         @NonNull String[] permissions) {
        // Null input counts as not granted.
        if (null == context || null == permissions) {
            return false;
        }

        return hasAllPermissions(context, permissions);
    }

    @TargetApi(23)
    public static boolean hasAllPermissions(@NonNull Context context,
                                            @NonNull String[] permissions) {
        boolean hasAllPermissions = true;

        // An empty array yields true. The loop does not stop early, so every permission is
        // checked.
        for (String permission : permissions) {
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            hasAllPermissions = checkResult == PackageManager.PERMISSION_GRANTED
                    && hasAllPermissions;
        }
        return hasAllPermissions;
    }
}
