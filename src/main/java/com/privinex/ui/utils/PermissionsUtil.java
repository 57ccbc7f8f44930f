/*
 * Checks and requests the storage, camera, microphone and location permissions a video session
 * needs. requestPermissions builds the permission list for the running Android version and reports
 * success through PermissionResult when hasAllPermissions finds every entry granted. When the
 * system says a rationale should be shown for one of them, it shows a toast and reports denial;
 * otherwise it asks the system for the whole list. hasAllPermissions relies on
 * isPermissionGranted, which picks the check that matches the app's target SDK.
 */
package com.privinex.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import android.widget.Toast;

import com.privinex.ui.R;

/**
 * 申请权限工具类
 */

public class PermissionsUtil {
    /**
     * 请求权限。
     *
     * @param activity 请求权限的activity。
     * @param requestCode 当前请求码
     * @param permissionResult 接收处理结果的接口
     */
    public static void requestPermissions(Activity activity, int requestCode, PermissionResult permissionResult) {
        String[] needPss;
        // ICE_CREAM_SANDWICH_MR1 is API 15, so READ_EXTERNAL_STORAGE, which first appeared in API
        // 16, is only requested from API 16 up. Older versions get the five-entry list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            needPss = new String[6];
            needPss[ 0] = "android.permission.READ_EXTERNAL_STORAGE";
            needPss[ 1] = "android.permission.WRITE_EXTERNAL_STORAGE";
            needPss[ 2] = "android.permission.CAMERA";
            needPss[ 3] = "android.permission.RECORD_AUDIO";
            needPss[ 4] = "android.permission.ACCESS_COARSE_LOCATION";
            needPss[ 5] = "android.permission.ACCESS_FINE_LOCATION";
        } else {
            needPss = new String[5];
            needPss[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            needPss[1] = "android.permission.CAMERA";
            needPss[2] = "android.permission.RECORD_AUDIO";
            needPss[3] = "android.permission.ACCESS_COARSE_LOCATION";
            needPss[4] = "android.permission.ACCESS_FINE_LOCATION";
        }

        // Everything is already granted: the callback fires at once and no system dialog is shown.
        if (hasAllPermissions(needPss, activity)) {
            if (permissionResult != null) {
                permissionResult.onPermissionGranted();
            }
            return;
        }
        // The rationale checks run in a fixed order: read storage, write storage, camera,
        // microphone, fine location, coarse location. The first that returns true shows its toast
        // and reports denial, with no request made, so a user who declined before gets the toast
        // rather than a new dialog. With a null callback only the toast appears. Below API 23
        // these checks return false.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_storage_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_storage_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_camera_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_mic_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_location_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Toast.makeText(activity.getApplicationContext(), R.string.gd_video_open_location_setting_desc, Toast.LENGTH_SHORT)
                    .show();
            if (permissionResult == null) {
                return;
            }
            permissionResult.onPermissionDenied();
            return;
        }
        // Reached only when no rationale applies. The whole list is requested, including entries
        // already granted, and permissionResult is not called on this path; the answer arrives in
        // the activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions(activity, needPss, requestCode);
    }

    public interface PermissionResult {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 检查权限是否申请完全
     *
     * @param needPermissions 待检测的权限集合
     * @param context 上下文
     * @return 所有权限都被授权时返回true，否则false
     */
    public static boolean hasAllPermissions(String[] needPermissions, Context context) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String permission : needPermissions) {
            if (!isPermissionGranted(permission, context)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionGranted(String permission, Context context) {
        // 24 is the fallback if the package lookup fails. It is at least M (23), so the runtime
        // check path is taken in that case.
        int targetSdkVersion = 24;
        try {
            // This lookup repeats for each permission, since hasAllPermissions calls this method
            // once per entry.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Before API 23 permissions are granted at install time, so every one is reported as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Apps targeting 23 or later use the plain runtime check, which the earlier return keeps
        // on API 23 or later. Older-target apps use PermissionChecker, which also consults app-op
        // state, so a permission switched off in settings reads as not granted.
        return targetSdkVersion >= Build.VERSION_CODES.M
                ? context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                : PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
