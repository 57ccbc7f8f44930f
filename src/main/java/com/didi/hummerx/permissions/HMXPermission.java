/*
 * Exposes permission checking and requesting to scripts as static component methods. Each method
 * wraps its two script callbacks in JSPermissionCallback, which ignores a null callback. It then
 * hands the context, tags and wrapped callbacks to Permission, which does the work and picks which
 * callback fires.
 */
package com.didi.hummerx.permissions;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.permissions.core.JSPermissionCallback;
import com.didi.hummerx.permissions.core.Permission;
import com.didi.hummerx.permissions.core.PermissionCallback;

@Component("HMXPermission")
public class HMXPermission {

    private static final String TAG = "HMXPermission";

    @JsMethod("checkRequiredPermissions")
    public static void checkRequiredPermissions(Context context, Object list, JSCallback jsSuccess, JSCallback jsFail) {
        PermissionCallback success = new JSPermissionCallback(jsSuccess);
        PermissionCallback fail = new JSPermissionCallback(jsFail);
        Permission.checkRequiredPermissions(context, list, success, fail);
    }

    /**
     * Returns at once; the outcome arrives later through one callback, once every tag's service
     * has responded.
     */
    @JsMethod("requestPermissions")
    public static void requestPermissions(Context context, Object list, JSCallback jsSuccess, JSCallback jsFail) {
        PermissionCallback success = new JSPermissionCallback(jsSuccess);
        PermissionCallback fail = new JSPermissionCallback(jsFail);
        Permission.requestPermissions(context, list, success, fail);
    }
}
