/*
 * Bridges floating-window permission checks to script. Each static method wraps the optional
 * success and fail JSCallbacks in PermissionCallback objects and hands both to
 * FloatWindowPermission, which decides which one runs. A null JSCallback makes its wrapper a
 * no-op, so script may omit either handler.
 */
package com.didi.hummerx2.internal.drtc;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx2.internal.drtc.permission.FloatWindowPermission;
import com.didi.hummerx2.internal.drtc.permission.PermissionCallback;

@Component("HMXIFloatPermission")
public class HMXIFloatPermission {

    /**
     * 检查权限
     */
    @JsMethod("checkRequiredPermissions")
    public static void checkRequiredPermissions(Context context, final JSCallback successCallback, final JSCallback failCallback) {
        // The callbacks take no arguments, so script learns only which outcome occurred, not any
        // details.
        FloatWindowPermission.checkRequiredPermissions(context, new PermissionCallback() {
            @Override
            public void onCallback() {
                if (successCallback != null) {
                    successCallback.call();
                }
            }
        }, new PermissionCallback() {
            @Override
            public void onCallback() {
                if (failCallback != null) {
                    failCallback.call();
                }
            }
        });
    }

    /**
     * 请求权限
     */
    @JsMethod("requestPermissions")
    public static void requestPermissions(Context context, String permission, final JSCallback successCallback, final JSCallback failCallback) {
        // The permission string from script is forwarded unchanged and may be null when the caller
        // omits it.
        FloatWindowPermission.requestPermissions(context, permission, new PermissionCallback() {
            @Override
            public void onCallback() {
                if (successCallback != null) {
                    successCallback.call();
                }
            }
        }, new PermissionCallback() {
            @Override
            public void onCallback() {
                if (failCallback != null) {
                    failCallback.call();
                }
            }
        });
    }

}
