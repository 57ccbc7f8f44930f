package com.didi.hummerx.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and requests runtime permissions: with(context).permission(...).request(callback).
 * Permissions already granted are reported at once; the others are asked for through the
 * activity, and the callback hears which were granted and which denied.
 */
public final class PermissionsHelper {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private PermissionInterceptor interceptor = new PermissionInterceptor();

    private PermissionsHelper(Context context) {
        this.context = context;
    }

    public static PermissionsHelper with(Context context) {
        return new PermissionsHelper(context);
    }

    /** True when every non-empty permission given is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionsHelper permission(String... permissions) {
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && !this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public PermissionsHelper interceptor(PermissionInterceptor interceptor) {
        if (interceptor != null) {
            this.interceptor = interceptor;
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissions(new ArrayList<>(permissions), true, callback);
            return;
        }
        if (!(context instanceof ComponentActivity)) {
            interceptor.deniedPermissions(denied, false, callback);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "hummerx_permission_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    onResult(activity, result, callback);
                });
        launcher[0].launch(denied.toArray(new String[0]));
    }

    private void onResult(Activity activity, Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission) || Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissions(granted, true, callback);
            return;
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(granted, false, callback);
        }
        boolean never = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
            }
        }
        interceptor.deniedPermissions(denied, never, callback);
    }
}
