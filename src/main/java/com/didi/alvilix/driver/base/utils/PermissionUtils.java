package com.didi.alvilix.driver.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.didi.alvilix.driver.base.BaseApplication;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission checks and requests over EasyPermissions. A request goes out from an
 * activity that implements {@link PermissionCallbacks}: it is handed the caller's callbacks and
 * passes the result on to them from onRequestPermissionsResult. Permissions already granted are
 * reported to the callbacks at once, with no request.
 */
public class PermissionUtils {

    /** Implemented by the app's activities, which forward permission results to these callbacks. */
    public interface PermissionCallbacks {
        void setPermissionCallbacks(EasyPermissions.PermissionCallbacks callbacks);
    }

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public static final int DEFAULT_REQUEST_CODE = 100;
    /** requestPermissionsWithNewCode takes codes from here, so results of two requests never mix. */
    private static final AtomicInteger sNextRequestCode = new AtomicInteger(DEFAULT_REQUEST_CODE + 1);

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    /** Same as {@link #hasPermissions}. */
    public static boolean d(Context context, String... perms) {
        return hasPermissions(context, perms);
    }

    public static boolean hasPermission(Context context, String perm) {
        return hasPermissions(context, perm);
    }

    public static boolean hasLocationPermission(Context context) {
        return hasPermissions(context, LOCATION_PERMISSIONS);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] perms, String rationale,
                                          EasyPermissions.PermissionCallbacks callbacks) {
        if (hasPermissions(activity, perms)) {
            callbacks.onPermissionsGranted(requestCode, Arrays.asList(perms));
            return;
        }
        if (activity instanceof PermissionCallbacks) {
            ((PermissionCallbacks) activity).setPermissionCallbacks(callbacks);
        }
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }

    public static void requestPermissions(Activity activity, String[] perms, String rationale,
                                          EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(activity, DEFAULT_REQUEST_CODE, perms, rationale, callbacks);
    }

    /** Requests from the fragment's activity, which receives the result. */
    public static void requestPermissions(Fragment fragment, String[] perms, String rationale,
                                          EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(fragment.getActivity(), perms, rationale, callbacks);
    }

    public static void requestPermissionsFromFragment(Fragment fragment, String[] perms, String rationale,
                                                      EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(fragment, perms, rationale, callbacks);
    }

    public static void requestPermissionsWithNewCode(Activity activity, String[] perms, String rationale,
                                                     EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(activity, sNextRequestCode.getAndIncrement(), perms, rationale, callbacks);
    }

    /** Same as {@link #requestPermissions(Activity, String[], String, EasyPermissions.PermissionCallbacks)}. */
    public static void o(Activity activity, String[] perms, String rationale,
                         EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(activity, perms, rationale, callbacks);
    }

    /** Requests with no rationale text. */
    public static void a(Activity activity, String[] perms, EasyPermissions.PermissionCallbacks callbacks) {
        requestPermissions(activity, perms, "", callbacks);
    }

    /** Opens this app's page in the system settings, where its permissions are switched. */
    public static void openPermissionSettings() {
        Context context = BaseApplication.getApplication();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Same as {@link #openPermissionSettings}. */
    public static void gotoSystemSetting() {
        openPermissionSettings();
    }

    /** Same as {@link #openPermissionSettings}. */
    public static void zG() {
        openPermissionSettings();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
