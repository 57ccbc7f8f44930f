package com.didi.hummerx2.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What PermissionsHelper checks before and after a request: which permissions are granted, the
 * activity behind a context and whether it can still host a request.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** The permissions of the list that are not granted; an empty name counts as granted. */
    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!com.didi.hummerx.permissionhelper.PermissionsHelper.isGranted(context, permission)) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    public static boolean hasActivityPermissions(Activity activity, List<String> permissions) {
        return isGrantedPermissions(activity, permissions);
    }

    public static ArrayList<String> asArrayList(String... permissions) {
        ArrayList<String> list = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(permission)) {
                    list.add(permission);
                }
            }
        }
        return list;
    }

    public static ArrayList<String> asArrayLists(String[]... permissions) {
        ArrayList<String> list = new ArrayList<>();
        if (permissions != null) {
            for (String[] group : permissions) {
                list.addAll(asArrayList(group));
            }
        }
        return list;
    }

    /** In a debuggable app a request from a screen that can't host it is an error, not a silent stop. */
    public static boolean isRationaleEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The activity a context is or wraps; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            context = base == context ? null : base;
        }
        return null;
    }

    /**
     * Whether the activity can host a request: it exists and is neither finishing nor destroyed.
     * When it can't and strict is on, that is an IllegalStateException.
     */
    public static boolean checkActivityStatus(Activity activity, boolean strict) {
        String problem = null;
        if (activity == null) {
            problem = "no activity behind the context";
        } else if (activity.isFinishing()) {
            problem = "the activity is finishing";
        } else if (activity.isDestroyed()) {
            problem = "the activity is destroyed";
        }
        if (problem != null && strict) {
            throw new IllegalStateException("Permission request: " + problem);
        }
        return problem == null;
    }

    /** Locks the activity in its current orientation. */
    public static void t(Activity activity) {
        com.didi.hummerx.permissionhelper.PermissionUtils.lockActivityOrientation(activity);
    }
}
