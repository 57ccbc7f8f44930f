/*
 * Checks runtime permissions for a Context. isPermissionGranted needs both a granted permission
 * check and an allowed app-op mode. hasAllPermissions applies that test to each entry and stops at
 * the first refusal. hasPermission turns any exception from the check into false.
 */
package com.didichuxing.dfbasesdk.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permissionType){
        boolean result = false;
        try {
            // Any Exception from the check counts as not granted instead of being thrown.
            result = ContextCompat.checkSelfPermission(context, permissionType) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    /**
     * 是否有权限
     * @param context
     * @param permissionType
     * */
    public static boolean isPermissionGranted(Context context , String permissionType){
        return hasPermission(context,permissionType) && checkAppOp(context,permissionType);


    }

    public static boolean checkAppOp(Context context, String op) {
        final AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null){
            // With no AppOpsManager service available, the op check is treated as passed.
            return true;
        }
        int result = checkOpNoThrow(manager, op, WsgSecInfo.getPackageName(context));
        // Only MODE_ALLOWED maps to true; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
        // false.
        return result == AppOpsManager.MODE_ALLOWED ? true : false;
    }

    @TargetApi(19)
    public static int checkOpLegacy(AppOpsManager manager, String op, String pckg) {
        return AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(23)
    public static int checkOpNoThrow(final AppOpsManager manager, final String op, final String pckg) {
        return AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty array returns true, and a null array throws NullPointerException.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    @Deprecated
    public static boolean checkSelfPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Checks only the permission grant, without the app-op step of isPermissionGranted and
            // without catching exceptions.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
