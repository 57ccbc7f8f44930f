/*
 * Collects Android permission names on a per-request helper and runs one request against an
 * Activity. Static helpers answer whether permissions are already granted by delegating to
 * PermissionUtils. A caller obtains an instance through from(...), adds permissions and options
 * with the chained setters, then calls requestPermissions. That call resolves the interceptor and
 * the rationale flag, falling back to the static globalInterceptor and globalRationale shared by
 * every instance. It then finds the Activity behind the context and either reports an immediate
 * grant or hands the request to the interceptor.
 */
package com.didi.hummerx2.permissionhelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 多重权限设置
 */
public final class PermissionsHelper {
    public final Context context;
    /**
     * Null until the first addPermissions call with a non-empty list; requestPermissions treats
     * null as no permissions.
     */
    public List<String> permissions;
    public IPermissionInterceptor interceptor;
    /**
     * Null means not set for this request, so requestPermissions falls back to globalRationale;
     * skipRationale sets it to false.
     */
    public Boolean rationale;

    public static final int REQUEST_CODE = 0x0401;
    /**
     * Shared by all instances. When it is null, the first requestPermissions computes it from the
     * context, and every later request without its own value reuses that result.
     */
    public static Boolean globalRationale;
    public static IPermissionInterceptor globalInterceptor;

    public PermissionsHelper(Context context) {
        this.context = context;
    }



    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        return PermissionUtils.getDeniedPermissions(context, permissions);
    }

    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, PermissionUtils.asArrayList(permissions));
    }

    public static List<String> getDeniedPermissions(Context context, String[]... permissions) {
        return getDeniedPermissions(context, PermissionUtils.asArrayLists(permissions));
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        return PermissionUtils.isGrantedPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return hasPermissions(context, PermissionUtils.asArrayList(permissions));
    }

    public static boolean hasPermissions(Context context, String[]... permissions) {
        return hasPermissions(context, PermissionUtils.asArrayLists(permissions));
    }

    /**
     * The Activity overloads go through PermissionUtils.hasActivityPermissions instead of the
     * isGrantedPermissions call used by the Context overloads.
     */
    public static boolean hasPermissions(Activity activity, List<String> permissions) {
        return PermissionUtils.hasActivityPermissions(activity, permissions);
    }

    public static boolean hasPermissions(Activity activity, String... permissions) {
        return hasPermissions(activity, PermissionUtils.asArrayList(permissions));
    }

    public static boolean hasPermissions(Activity activity, String[]... permissions) {
        return hasPermissions(activity, PermissionUtils.asArrayLists(permissions));
    }

    public static void setGlobalRationale(boolean rationale) {
        globalRationale = rationale;
    }

    public static void setGlobalInterceptor(IPermissionInterceptor interceptor) {
        globalInterceptor = interceptor;
    }

    /**
     * Lazily installs a default interceptor built from an empty anonymous class, relying on the
     * interface's default methods. It is stored in globalInterceptor, so later calls and
     * setGlobalInterceptor share one slot.
     */
    public static IPermissionInterceptor getInterceptor() {
        if (globalInterceptor == null) {
            globalInterceptor = new IPermissionInterceptor() {
            };
        }
        return globalInterceptor;
    }



    /**
     * The denied list is cast to ArrayList before being passed to PermissionPageFragment.start, so
     * callers must pass an ArrayList.
     */
    public static void openPermissionPage(Activity activity, List<String> denied , OnPermissionPageCallback callback) {
        PermissionPageFragment.start(activity, (ArrayList<String>) denied, callback);
    }

    public static PermissionsHelper from(Fragment fragment) {
        return from(fragment.getActivity());
    }

    public static PermissionsHelper from(Context context) {
        return new PermissionsHelper(context);
    }

    /**
     * Counterpart of from(Fragment) for the AndroidX Fragment type; both build the helper on the
     * fragment's host Activity.
     */
    public static PermissionsHelper from2(androidx.fragment.app.Fragment fragment) {
        return from(fragment.getActivity());
    }

    public PermissionsHelper setInterceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Merges into the stored list without adding names already present: with [A] stored, adding
     * [A, B] gives [A, B]. The first non-empty call copies the argument as it is, so duplicates
     * inside that first list stay.
     */
    public PermissionsHelper addPermissions(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return this;
        }
        if (this.permissions == null) {
            this.permissions = new ArrayList<>(permissions);
            return this;
        }
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public PermissionsHelper addPermissions(String... permissions) {
        return addPermissions(PermissionUtils.asArrayList(permissions));
    }

    public PermissionsHelper addPermissions(String[]... permissions) {
        return addPermissions(PermissionUtils.asArrayLists(permissions));
    }

    public void requestPermissions(OnPermissionCallback callback) {
        // With no context the call returns without invoking the callback.
        if (context == null) {
            return;
        }
        // A per-request interceptor from setInterceptor takes priority; otherwise the shared
        // global one is used and kept on this instance.
        if (interceptor == null) {
            interceptor = getInterceptor();
        }

        // Copies the accumulated list so the request works on its own snapshot. If addPermissions was
        // never called, permissions is null and an empty snapshot is used.
        ArrayList<String> permissionItems = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);

        if (rationale == null) {
            if (globalRationale == null) {
                globalRationale = PermissionUtils.isRationaleEnabled(context);
            }
            rationale = globalRationale;
        }

        // 从上下文中取出 Activity
        Activity activity = PermissionUtils.findActivity(context);

        // When this Activity check returns false, the request ends here and the callback is never
        // invoked.
        if (!PermissionUtils.checkActivityStatus(activity, rationale)) {
            return;
        }

        // If every permission is already granted, the interceptor is told directly, with the full
        // list as both requested and granted and all set to true. No request is launched, and with
        // a null callback nothing is reported.
        if (PermissionUtils.isGrantedPermissions(context, permissionItems)) {//所有权限都有了

            if (callback != null) {
                interceptor.grantedPermissions(activity, permissionItems, permissionItems, true, callback);
            }
            return;
        }
        // Otherwise the interceptor launches the request, and callback is passed through even when
        // it is null.
        interceptor.launchPermissionRequest(activity, callback, permissionItems);
    }

    public PermissionsHelper skipRationale() {
        this.rationale = false;
        return this;
    }

}
