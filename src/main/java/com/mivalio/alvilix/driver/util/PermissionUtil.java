package com.mivalio.alvilix.driver.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The older version's runtime permissions, on EasyPermissions: what is already granted is answered
 * at once, the rest is asked of the driver, and what was refused for good is sent to the app's
 * system settings.
 */
public class PermissionUtil {

    /** What the app needs before it starts (the driver's place and the phone's identity). */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public static final int REQUEST_CODE = 1101;

    /** The callbacks of the request the system is asking now; BaseActivity hands them the answer. */
    private static EasyPermissions.PermissionCallbacks pending;

    public static boolean hasPermissions(Context context, String[] permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * Asks for the permissions; BaseActivity hands the answer to the callbacks (see takePending).
     * When all are granted already, the callbacks hear it at once.
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          EasyPermissions.PermissionCallbacks callbacks) {
        if (hasPermissions(activity, permissions)) {
            callbacks.onPermissionsGranted(REQUEST_CODE, Arrays.asList(permissions));
            return;
        }
        pending = callbacks;
        EasyPermissions.requestPermissions(activity,
                activity.getString(R.string.permission_rationale_required), REQUEST_CODE, permissions);
    }

    /** The waiting request's callbacks, once (null when none waits). */
    public static EasyPermissions.PermissionCallbacks takePending() {
        EasyPermissions.PermissionCallbacks callbacks = pending;
        pending = null;
        return callbacks;
    }

    /** Asks for the permissions as above, tracking the ask under the given event. */
    public static void requestPermissions(Activity activity, String[] permissions, String hitType,
                                          EasyPermissions.PermissionCallbacks callbacks) {
        EventTracker.trackEvent(hitType);
        requestPermissions(activity, permissions, callbacks);
    }

    /** Sends the driver to the app's settings; coming back answers the request code. */
    public static void showSettingsDialog(Activity activity, int requestCode, List<String> denied) {
        new AppSettingsDialog.Builder(activity).setRequestCode(requestCode).build().show();
    }

    /** Asks for the permissions with the given reason shown first (where the system asks for one). */
    public static void requestWithRationale(Activity activity, String[] permissions, String rationale,
                                            EasyPermissions.PermissionCallbacks callbacks) {
        if (hasPermissions(activity, permissions)) {
            callbacks.onPermissionsGranted(REQUEST_CODE, Arrays.asList(permissions));
            return;
        }
        pending = callbacks;
        EasyPermissions.requestPermissions(activity, rationale, REQUEST_CODE, permissions);
    }
}
